/*
 * Launches inside Robolectric whatever activity the package manager names as this app's launcher,
 * and dumps what appears on screen. The Wi-Fi connection info and enabled state are set before the
 * activity is created. launch() is shared with WifipppoeTest, which casts its result to wifipppoe.
 * start() launches with Wi-Fi associated, prints the latest alert dialog if it is still showing,
 * then the activity title, then each text view found by walking the content view tree through
 * print().
 */
package com.prisazo.wifipppoe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part: launches the app's launcher activity on a stand-in device whose Wi-Fi is
 * associated (address 127.0.0.1) and prints what is on screen. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/** Starts the launcher activity that the manifest names, with Wi-Fi on and associated at 127.0.0.1, or off. */
	static ActivityController<? extends Activity> launch(boolean associated) throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manifest, so the test follows whichever
		// activity is declared as the launcher instead of naming a class.
		final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity is only built here, with no lifecycle callback run yet, so the Wi-Fi state
		// below is in place before it starts.
		final ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		final WifiManager wifiManager = (WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE);
		final WifiInfo info = ShadowWifiInfo.newInstance();
		// COMPLETED makes the connection look associated and DISCONNECTED is used for the
		// Wi-Fi-off case; the loopback address is set either way.
		shadowOf(info).setSupplicantState(associated ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED);
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifiManager).setConnectionInfo(info);
		wifiManager.setWifiEnabled(associated);
		// setup() runs the activity through to resumed, and idling the main looper then runs
		// anything those callbacks posted before the caller looks at the screen.
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void start() throws Exception {
		final Activity activity = launch(true).get();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
		System.out.println("[screen] " + activity.getTitle());
		print(activity.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			final TextView text = (TextView) view;
			// An empty text falls back to the hint, so unfilled input fields still show what they
			// ask for.
			System.out.println("  " + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()) + ": "
					+ (text.getText().length() > 0 ? text.getText() : text.getHint()));
		}
		else if (view instanceof ViewGroup) {
			// Groups are walked depth-first in child order; views that are neither text views nor
			// groups print nothing.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
