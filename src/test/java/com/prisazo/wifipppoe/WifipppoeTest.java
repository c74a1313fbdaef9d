/*
 * Robolectric tests that drive the wifipppoe main screen, its settings screen and
 * pppoe_connection_status through StartApp.launch(). They check both the UI and the shell commands
 * the app sends to root. Those commands are read from the file named by SU_LOG through su(), which
 * waits for an expected marker and then deletes the file, so each call sees only commands issued
 * since the previous one. Shared preferences persist across launches within one test, which is how
 * the debug flags in PPPOE_Settings and the account cache index carry from one launch to the next.
 */
package com.prisazo.wifipppoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifipppoeTest {
	/**
	 * SU_LOG must be set in the environment; otherwise Paths.get receives null and the class fails
	 * to initialise.
	 */
	private static final Path SU_LOG = Paths.get(System.getenv("SU_LOG"));
	/**
	 * Expected start of the dial command, with the quote around the pty command left open so each
	 * test can check what follows it: a bare closing quote, or debug options first.
	 */
	private static final String PPPD = "/data/data/com.prisazo.wifipppoe/lib/libpppd.so pty "
			+ "'/data/data/com.prisazo.wifipppoe/lib/libwifi_mac.so -I lo -T 80 -U -m 1412";
	/**
	 * An apostrophe inside single quotes is written as '\'' (close, escaped quote, reopen), so the
	 * password it's secret becomes 'it'\''s secret'.
	 */
	private static final String ACCOUNT = " user 'alice@isp' password 'it'\\''s secret' ";

	private static wifipppoe launch(boolean associated) throws Exception {
		// The cast assumes the manifest's launcher is the wifipppoe activity.
		return (wifipppoe) StartApp.launch(associated).get();
	}

	/** What the root shell stand-in was given since the last call, once it holds {@code until} (bounded). */
	private static String su(String until) throws Exception {
		String log = "";
		// At most 100 polls of 50 ms, about five seconds; if the marker never shows, the last read
		// is returned and the caller's assertion fails on it. An empty marker skips the loop and
		// returns an empty string.
		for (int i = 0; i < 100 && !log.contains(until); i++) {
			Thread.sleep(50);
			log = Files.exists(SU_LOG) ? Files.readString(SU_LOG) : "";
		}
		Files.deleteIfExists(SU_LOG);
		return log;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the main screen, presses Connect and returns the screen that it opened. */
	private static Intent connect(wifipppoe main, String user, String password, boolean save) {
		main.userNameField.setText(user);
		main.passwordField.setText(password);
		main.savePasswordCheckBox.setChecked(save);
		main.findViewById(R.id.start_pppoe_connection_button).performClick();
		idle();
		// Null when pressing Connect started no activity, as with a missing password.
		return shadowOf(main).getNextStartedActivity();
	}

	private static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void startChecksWifiRootAndBusybox() throws Exception {
		// Clears commands left over from earlier tests, so the chmod check sees only this launch.
		Files.deleteIfExists(SU_LOG);
		final wifipppoe main = launch(true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, main.getSharedPreferences(wifipppoe.cacheIndexKey, 0).getInt(wifipppoe.cacheIndexKey, -1));
		assertTrue(su("exit").contains("chmod 755 /data/data/com.prisazo.wifipppoe/lib/libpppd.so\n"));

		// Each button of the Wi-Fi error dialog is tried on a fresh launch with Wi-Fi off:
		// positive turns Wi-Fi on, negative finishes the activity.
		for (final int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			final wifipppoe off = launch(false);
			final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(off.getString(R.string.wifi_err), shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			idle();
			assertEquals(button == AlertDialog.BUTTON_POSITIVE, off.wifiManager.isWifiEnabled());
			assertEquals(button == AlertDialog.BUTTON_NEGATIVE, off.isFinishing());
		}
	}

	@Test
	public void connectSavesAccountAndDialsThroughRoot() throws Exception {
		wifipppoe main = launch(true);
		// Drains the start-up commands so the next su() call sees only the dial.
		su("exit");
		// With an empty password no screen opens, a toast asks for both fields, and the main
		// screen stays open.
		assertNull(connect(main, "alice@isp", "", true));
		assertEquals(main.getString(R.string.no_username_or_passwd), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		final Intent status = connect(main, "alice@isp", "it's secret", true);
		assertEquals(pppoe_connection_status.class.getName(), status.getComponent().getClassName());
		assertTrue(main.isFinishing());
		// The toast names the interface that holds the Wi-Fi address, matching the -I lo option in
		// PPPD because launch() set 127.0.0.1.
		assertEquals("lo", ShadowToast.getTextOfLatestToast());
		// Saving with the index at 0 writes slot 1 and advances the index to 1.
		assertEquals("it's secret", main.getSharedPreferences("PPPOE_Accounts1", 0).getString(wifipppoe.passwordKey, null));
		assertEquals(1, main.getSharedPreferences(wifipppoe.cacheIndexKey, 0).getInt(wifipppoe.cacheIndexKey, -1));
		final String log = su("ppp0");
		// Without connection debug the pty quote closes right after the options, and the dial runs
		// in the background before the default route moves to ppp0.
		assertTrue(log, log.startsWith(PPPD + "' "));
		assertTrue(log, log.contains(ACCOUNT));
		assertTrue(log, log.endsWith("&\nbusybox route del default\nbusybox route add default ppp0\n"));

		// The flag persists into the next launch, where the dial adds a -D debug file inside the
		// pty command.
		main.getSharedPreferences("PPPOE_Settings", 0).edit().putBoolean(wifipppoe.connectionDebugKey, true).commit();
		main = launch(true);
		su("exit");
		connect(main, "alice@isp", "it's secret", false);
		assertTrue(su("ppp0").startsWith(PPPD + " -D /sdcard/pppoe-run-debug.txt' "));

		// Associated, but no interface holds the Wi-Fi address: nothing to dial, and no crash.
		main = launch(true);
		su("exit");
		final WifiInfo elsewhere = ShadowWifiInfo.newInstance();
		shadowOf(elsewhere).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(elsewhere).setInetAddress(InetAddress.getByName("192.0.2.1"));
		shadowOf(main.wifiManager).setConnectionInfo(elsewhere);
		assertNotNull(connect(main, "alice@isp", "it's secret", false));
		assertTrue(main.isFinishing());

		// With UI debug on, Connect opens the status screen without sending anything to root, so
		// no log file appears.
		main.getSharedPreferences("PPPOE_Settings", 0).edit().putBoolean(wifipppoe.uiDebugKey, true).commit();
		main = launch(true);
		su("exit");
		assertEquals(pppoe_connection_status.class.getName(),
				connect(main, "alice@isp", "it's secret", false).getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(Files.exists(SU_LOG));
	}

	@Test
	public void historyListsFiveSlotsAndFillsThePickedOne() throws Exception {
		// Each launch sets UI debug so the saves skip root. The sixth save overwrites the slot the
		// first one used, so the list reads user6, then user2 to user5.
		for (int i = 1; i <= 6; i++) {
			final wifipppoe main = launch(true);
			main.getSharedPreferences("PPPOE_Settings", 0).edit().putBoolean(wifipppoe.uiDebugKey, true).commit();
			connect(main, "user" + i, "pass" + i, true);
		}
		final wifipppoe main = launch(true);
		main.findViewById(R.id.use_history_pppoe_connection_button).performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("user6 user2 user3 user4 user5", String.join(" ", shadowOf(dialog).getItems()));
		// Picking the first entry fills both fields from that slot and dismisses the list.
		shadowOf(dialog).clickOnItem(0);
		idle();
		assertEquals("user6", main.userNameField.getText().toString());
		assertEquals("pass6", main.passwordField.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void settingsShowAndSaveTheThreeFlags() throws Exception {
		final wifipppoe main = launch(true);
		shadowOf(main).clickMenuItem(R.id.pppoe_main_settings);
		final Intent intent = shadowOf(main).getNextStartedActivity();
		final int[] boxes = {R.id.pppoe_ui_debug, R.id.pppoe_connection_debug, R.id.pppoe_enable_logging};
		final String[] keys = {wifipppoe.uiDebugKey, wifipppoe.connectionDebugKey, wifipppoe.loggingEnableKey};
		for (int i = 0; i < boxes.length; i++) {
			final CheckBox box = open(intent).findViewById(boxes[i]);
			assertFalse(box.isChecked());
			// The click writes straight to PPPOE_Settings, and a screen reopened from the same
			// intent reads it back as checked.
			box.performClick();
			assertTrue(main.getSharedPreferences("PPPOE_Settings", 0).getBoolean(keys[i], false));
			assertTrue(((CheckBox) open(intent).findViewById(boxes[i])).isChecked());
		}
	}

	@Test
	public void statusTicksLoadsThePageAndLogs() throws Exception {
		final wifipppoe main = launch(true);
		// UI debug keeps the dial off root, but logging still sends a logcat dump command through
		// it.
		main.getSharedPreferences("PPPOE_Settings", 0).edit().putBoolean(wifipppoe.uiDebugKey, true)
				.putBoolean(wifipppoe.loggingEnableKey, true).commit();
		su("exit");
		final pppoe_connection_status status = (pppoe_connection_status) open(connect(main, "alice@isp", "pw", false));
		assertTrue(su("exit").contains("logcat -v time -d -f /sdcard/wifipppoe.log\n"));

		final ProgressDialog ticking = (ProgressDialog) ShadowDialog.getLatestDialog();
		final WebView web = status.findViewById(R.id.web_page);
		// Polls at most 300 times at 50 ms, about 15 seconds, idling each time so the progress
		// ticks and the page load can run on the main looper.
		for (int i = 0; i < 300 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		Thread.sleep(300);
		idle();
		assertEquals(100, ticking.getProgress());
		assertFalse(ticking.isShowing());
		// Once the ticking dialog reaches 100 and closes, a second dialog shows while the page
		// loads.
		final ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("http://ad.example/wifipppoe_connected_page.html", shadowOf(web).getLastLoadedUrl());

		// Full page progress sets the connected status text and closes the loading dialog.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(status.getString(R.string.pppoe_status_connected),
				((TextView) status.findViewById(R.id.pppoe_status)).getText().toString());
		assertFalse(loading.isShowing());
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host not found", "http://ad.example/");
		assertEquals("Oh no! host not found", ShadowToast.getTextOfLatestToast());

		// Back moves the task to the background instead of finishing, so the status screen keeps
		// running.
		status.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		status.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(status).isTaskMovedToBack());
		assertFalse(status.isFinishing());

		// Disconnect turns Wi-Fi off and closes the status screen.
		status.findViewById(R.id.pppoe_dis_re_connect_button).performClick();
		assertFalse(((WifiManager) status.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertTrue(status.isFinishing());
	}
}
