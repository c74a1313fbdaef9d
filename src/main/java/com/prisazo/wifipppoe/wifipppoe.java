/*
 * Sets up the main PPPoE screen, where the user enters an account name and password, saves them or
 * picks a stored account, and starts a connection through click listeners bound to the buttons. On
 * creation it checks in turn that Wifi is on and associated, records a first-run cache index, and
 * opens a root shell to mark two bundled native libraries executable. While that shell is still
 * open it also checks for busybox. Each failed check only shows a modal dialog; onCreate does not
 * stop, so several dialogs can be shown at once.
 */
package com.prisazo.wifipppoe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.DataOutputStream;
import java.io.IOException;

public class wifipppoe extends Activity {

	public static SharedPreferences accountPreferences1, accountPreferences2, accountPreferences3, accountPreferences4, accountPreferences5;
	/**
	 * This string is both the name of the preferences file and the integer key stored in it.
	 */
	public static String cacheIndexKey = "PPPOE_CACHE_INDEX";
	public static String usernameKey = "PPPOE_USERNAME";
	public static String passwordKey = "PPPOE_PASSWD";
	public static String username = null;
	public static String password = null;
	/**
	 * These three keys are read by the settings screen from the "PPPOE_Settings" preferences file.
	 */
	public static String uiDebugKey = "PPPOE_UI_DEBUG";
	public static String connectionDebugKey = "PPPOE_CONNECTION_DEBUG";
	public static String loggingEnableKey = "PPPOE_LOGGING_ENABLE";
	private Button startConnectionButton;
	private Button useHistoryButton;
	public EditText userNameField, passwordField;
	public CheckBox savePasswordCheckBox;

	/**
	 * Both listeners are built while the activity is being constructed, so they get this activity
	 * before onCreate has assigned any of its view fields.
	 */
	private View.OnClickListener historyButtonListener = new PickAccountClickListener(
			this);
	private View.OnClickListener startButtonListener = new ConnectClickListener(
			this);
	WifiManager wifiManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		startConnectionButton = (Button) findViewById(R.id.start_pppoe_connection_button);
		startConnectionButton.setOnClickListener(startButtonListener);
		savePasswordCheckBox = (CheckBox) findViewById(R.id.pppoe_save_account);
		useHistoryButton = (Button) findViewById(R.id.use_history_pppoe_connection_button);
		useHistoryButton.setOnClickListener(historyButtonListener);
		userNameField = (EditText) findViewById(R.id.pppoe_user_name);
		passwordField = (EditText) findViewById(R.id.pppoe_password);
		// 判断是否Wifi已经配置好和被启动
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Wifi counts as ready only when it is enabled and the supplicant state is COMPLETED,
		// meaning it has finished associating with an access point.
		if (!wifiManager.isWifiEnabled()
				|| (wifiManager.getConnectionInfo().getSupplicantState() != SupplicantState.COMPLETED)) {
			Log.v("wifipppoe", "1.1 - wifi not ready");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.su_error));
			builder.setMessage(getString(R.string.wifi_err))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.button_ok), new WifiEnableListener(this))
					.setNegativeButton(getString(R.string.button_exit), new WifiExitListener(this));
			AlertDialog alert = builder.create();
			// show() returns at once, so the root and busybox checks below still run while this
			// dialog is open.
			alert.show();
		}
		/* 判断是否第一次运行 */
		SharedPreferences cache_index_preference = getSharedPreferences(
				cacheIndexKey, MODE_PRIVATE);
		// A missing value falls back to -1, which marks a first run; the index is then stored as 0
		// and kept on later launches.
		int cache_index = cache_index_preference.getInt(cacheIndexKey, -1);
		if (cache_index == -1) {
			SharedPreferences.Editor editor = getSharedPreferences(cacheIndexKey,
					MODE_PRIVATE).edit();
			editor.putInt(cacheIndexKey, 0);
			editor.commit();
		}
		/* 判断是否有root权限，如果用户拒绝，则关闭程序 */
		try {
			// If the su binary cannot be started, exec throws an IOException, which the outer
			// catch reports as missing root.
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			// These commands are written to the root shell's standard input; writeBytes keeps only
			// the low byte of each char, which is enough for these ASCII lines.
			os.writeBytes("chmod 755 /data/data/com.prisazo.wifipppoe/lib/libwifi_mac.so\n");
			os.writeBytes("chmod 755 /data/data/com.prisazo.wifipppoe/lib/libpppd.so\n");
			/* 判断系统是否有busybox */
			try {
				// Busybox is run with no arguments, and an exit code of 0 counts as present; any
				// other code, an IOException or an interrupt shows the no-busybox dialog.
				Process busybox = Runtime.getRuntime().exec("busybox");
				int busyboxExit = busybox.waitFor();
				busybox.destroy();
				if (busyboxExit == 0){
					Log.v("wifipppoe", "1.2 - Busybox check PASS");
				}else{
					Log.v("wifipppoe", "1.3 - Busybox check FAILED");
					AlertDialog.Builder busyboxBuilder = new AlertDialog.Builder(this);
					busyboxBuilder.setTitle(getString(R.string.su_error));
					busyboxBuilder.setMessage(getString(R.string.no_busybox))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.button_ok), new BusyboxFailedListener(this));
					AlertDialog busyboxAlert = busyboxBuilder.create();
					busyboxAlert.show();
				}
			} catch (IOException e) {
				Log.v("wifipppoe", "1.4 - Busybox check IOException");
				AlertDialog.Builder busyboxBuilder = new AlertDialog.Builder(this);
				busyboxBuilder.setTitle(getString(R.string.su_error));
				busyboxBuilder.setMessage(getString(R.string.no_busybox))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.button_ok), new QuitDialogListener(this));
				AlertDialog busyboxAlert = busyboxBuilder.create();
				busyboxAlert.show();
			} catch (InterruptedException e) {
				Log.v("wifipppoe", "1.5 - Busybox check InterruptedException");
				AlertDialog.Builder busyboxBuilder = new AlertDialog.Builder(this);
				busyboxBuilder.setTitle(getString(R.string.su_error));
				busyboxBuilder.setMessage(getString(R.string.no_busybox))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.button_ok), new FinishActivityListener(this));
				AlertDialog busyboxAlert = busyboxBuilder.create();
				busyboxAlert.show();
			}
			// Without the exit line the shell would keep waiting for more input, and the waitFor
			// below would block.
			os.writeBytes("exit\n");
			os.flush();
			try {
				process.waitFor();
				// The shell exits non-zero when root is refused, for example when the user denies
				// the su prompt, and that case shows the not-root dialog.
				if (process.exitValue() != 0) {
					Log.v("wifipppoe", "1.6 - no root permission");
		    		AlertDialog.Builder rootbuilder = new AlertDialog.Builder(this);
		    		rootbuilder.setTitle(getString(R.string.su_error));
		    		rootbuilder.setMessage(getString(R.string.not_su))
		    				.setCancelable(false)
		    				.setPositiveButton(getString(R.string.button_ok),new NoRootListener(this));
		    		AlertDialog rootalert = rootbuilder.create();
		    		rootalert.show();
				}
			} catch (InterruptedException e) {
				// An interrupt while waiting for the shell is reported the same way as refused
				// root.
				Log.v("wifipppoe", "1.7 - no root permission");
	    		AlertDialog.Builder rootbuilder = new AlertDialog.Builder(this);
	    		rootbuilder.setTitle(getString(R.string.su_error));
	    		rootbuilder.setMessage(getString(R.string.not_su))
	    				.setCancelable(false)
	    				.setPositiveButton(getString(R.string.button_ok),new RootInterruptedListener(this));
	    		AlertDialog rootalert = rootbuilder.create();
	    		rootalert.show();
			}
		} catch (IOException e) {
			Log.v("wifipppoe", "1.8 - no root permission");
			AlertDialog.Builder rootbuilder = new AlertDialog.Builder(this);
    		rootbuilder.setTitle(getString(R.string.su_error));
    		rootbuilder.setMessage(getString(R.string.not_su))
    				.setCancelable(false)
    				.setPositiveButton(getString(R.string.button_ok),new RootIoErrorListener(this));
    		AlertDialog rootalert = rootbuilder.create();
    		rootalert.show();
		}
	}

	/** 创造 options menu*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Returning true makes the inflated menu visible.
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_main, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.pppoe_main_settings:
				// The settings activity is started by its explicit package and class name, so no
				// intent filter is needed to resolve it.
				Intent settingsIntent = new Intent(Intent.ACTION_MAIN);
				settingsIntent.setClassName("com.prisazo.wifipppoe", "com.prisazo.wifipppoe.wifipppoe_settings");
				startActivity(settingsIntent);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
