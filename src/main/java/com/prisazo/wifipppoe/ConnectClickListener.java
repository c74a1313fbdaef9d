/*
 * Handles the connect button. It reads the typed username and password into static fields on
 * wifipppoe, optionally saves them into a five-slot ring of cached accounts, and then, unless UI
 * debug is set, starts pppd through a root shell. That shell runs libpppd.so with libwifi_mac.so
 * as its pty helper, bound to the interface WifiInterfaceFinder matches to the wifi IP, and then
 * moves the default route to the new ppp interface. It then opens the status screen and finishes;
 * a failed su shows an error dialog instead.
 */
package com.prisazo.wifipppoe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;

final class ConnectClickListener implements View.OnClickListener {
	private wifipppoe activity;
	
	ConnectClickListener(wifipppoe activity) {
		this.activity = activity;
	}
	
	// Wraps a value in single quotes so the shell passes it as one literal argument.
	private static String shellQuote(String value) {
		// Each embedded quote becomes the sequence close, escaped quote, reopen, so it's becomes
		// 'it'\''s' and the shell still sees one argument.
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	@Override
	public final void
	onClick(View v) {
		// Kept in static fields; the pppd command below reads them from there.
		wifipppoe.username = activity.userNameField.getText().toString();
		wifipppoe.password = activity.passwordField.getText().toString();
		
		// Assume that if both username and password are non-empty, we are ready to go.
		if (wifipppoe.username.length() == 0 || wifipppoe.password.length() == 0) {
			// An empty field shows a toast and returns before anything is saved, run or launched.
			Toast.makeText(activity, activity.getString(R.string.no_username_or_passwd), Toast.LENGTH_LONG).show();
			return;
		}
		
		// The status activity is named explicitly by package and class; it is started only at the
		// end.
		final Intent i = new Intent(Intent.ACTION_MAIN);
		i.setClassName("com.prisazo.wifipppoe", "com.prisazo.wifipppoe.pppoe_connection_status");
		
		final SharedPreferences sp = activity.getSharedPreferences("PPPOE_Settings", Context.MODE_PRIVATE);
		// Read from the same PPPOE_Settings file that the settings toggles write; when true the
		// whole root shell step is skipped.
		final Boolean uiDebugOn = sp.getBoolean(wifipppoe.uiDebugKey, false);
		
		// Saved accounts go into five separate preference files used as a ring, and a counter kept
		// in its own preference file picks the slot.
		if (activity.savePasswordCheckBox.isChecked()) {
			wifipppoe.accountPreferences1 = activity.getSharedPreferences("PPPOE_Accounts1", Context.MODE_PRIVATE);
			wifipppoe.accountPreferences2 = activity.getSharedPreferences("PPPOE_Accounts2", Context.MODE_PRIVATE);
			wifipppoe.accountPreferences3 = activity.getSharedPreferences("PPPOE_Accounts3", Context.MODE_PRIVATE);
			wifipppoe.accountPreferences4 = activity.getSharedPreferences("PPPOE_Accounts4", Context.MODE_PRIVATE);
			wifipppoe.accountPreferences5 = activity.getSharedPreferences("PPPOE_Accounts5", Context.MODE_PRIVATE);
			
			final SharedPreferences history_spsArray[] = {
					wifipppoe.accountPreferences1,
					wifipppoe.accountPreferences2,
					wifipppoe.accountPreferences3,
					wifipppoe.accountPreferences4,
					wifipppoe.accountPreferences5
			};
			
			final SharedPreferences cache_preferences = activity.getSharedPreferences(wifipppoe.cacheIndexKey, Context.MODE_PRIVATE);
			// Slot to overwrite next.
			final int history_index = cache_preferences.getInt(wifipppoe.cacheIndexKey, -1);
					
			// A slot holds one username and password pair, so writing it replaces the account
			// stored there.
			final SharedPreferences.Editor e = history_spsArray[history_index].edit();
			e.putString(
					wifipppoe.usernameKey, activity.userNameField.getText().toString());
			e.putString(
					wifipppoe.passwordKey, activity.passwordField.getText().toString());
			e.commit();
			
			final SharedPreferences.Editor f = activity.getSharedPreferences(wifipppoe.cacheIndexKey, Context.MODE_PRIVATE).edit();
			// Advances the ring with wraparound: from slot 4, (4 + 1) % 5 = 0, so the sixth saved
			// account overwrites the first.
			f.putInt(wifipppoe.cacheIndexKey,
					(history_index + 1) % 5);
			f.commit();
		}
		
		if (uiDebugOn == false) {
			// Only needed when the shell runs; when true it adds a debug file option to the pty
			// helper.
			final Boolean connectionDebugOn = sp.getBoolean(wifipppoe.connectionDebugKey, false);
			
			final WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
			final Context context = activity;
			
			// Reset before the search, which adds one for each interface named with ppp that it
			// visits; the route command uses this count, so with ppp0 already up the route targets
			// ppp1.
			WifiInterfaceFinder.pppCount = 0;
			
			final Process p1;
			
			DataOutputStream os;
			
			try {
				// Starts a root shell; an IOException here or from the writes below goes to the
				// catch that shows the no-root dialog.
				p1 = Runtime.getRuntime().exec("su");
				
				// The interface holding the wifi IP; its name goes to the pty helper with -I.
				NetworkInterface nif = WifiInterfaceFinder.findWifiInterface(wifiManager);
				if (nif == null) {
					Log.v("start_pppoe_connection", "2.3 - wifiInterface is null!");
				}
				else {
					Toast.makeText(context, nif.getDisplayName(), Toast.LENGTH_LONG).show();
				}
				
				os = new DataOutputStream(p1.getOutputStream());
				
				if (wifiManager.isWifiEnabled()) {
					final WifiInfo wi = wifiManager.getConnectionInfo();
					SupplicantState sstate = wi.getSupplicantState();
					
					// pppd starts only when the supplicant reports a completed association and the
					// interface was found; otherwise the attempt is only logged and the status
					// screen still opens.
					if (sstate != SupplicantState.COMPLETED || nif == null) {
						Log.v("start_pppoe_connection", "2.4 wifi error - " + wi.toString());
					}
					else {
						if (connectionDebugOn) {
							// Same command as the other branch, plus -D naming a debug output file
							// for the pty helper.
							os.writeBytes(
								"/data/data/com.prisazo.wifipppoe/lib/libpppd.so pty '/data/data/com.prisazo.wifipppoe/lib/libwifi_mac.so -I " + nif.getDisplayName() + " -T 80 -U -m 1412 -D /sdcard/pppoe-run-debug.txt' " +
								"noipdefault " +
								"noauth " +
								"default-asyncmap " +
								"defaultroute " +
								"hide-password " +
								"nodetach " +
								"usepeerdns " +
								"mtu 1492 " +
								"mru 1492 " +
								"noaccomp " +
								"nodeflate " +
								"nopcomp " +
								"novj " +
								"novjccomp " +
								"user " + shellQuote(wifipppoe.username) + " password " + shellQuote(wifipppoe.password) + " " +
								"lcp-echo-interval 20 " +
								"lcp-echo-failure 3 " +
								"&\n");
						}
						else {
							// The trailing & backgrounds pppd so the shell moves on to the route
							// commands even though nodetach keeps pppd from detaching by itself.
							os.writeBytes(
								"/data/data/com.prisazo.wifipppoe/lib/libpppd.so pty '/data/data/com.prisazo.wifipppoe/lib/libwifi_mac.so -I " + nif.getDisplayName() + " -T 80 -U -m 1412' " +
								"noipdefault " +
								"noauth " +
								"default-asyncmap " +
								"defaultroute " +
								"hide-password " +
								"nodetach " +
								"usepeerdns " +
								"mtu 1492 " +
								"mru 1492 " +
								"noaccomp " +
								"nodeflate " +
								"nopcomp " +
								"novj " +
								"novjccomp " +
								"user " + shellQuote(wifipppoe.username) + " password " + shellQuote(wifipppoe.password) + " " +
								"lcp-echo-interval 20 " +
								"lcp-echo-failure 3 " +
								"&\n");
						}
						
						// The old default route is removed before the new one points at ppp plus
						// the count, e.g. ppp0 when the search saw no ppp interface.
						os.writeBytes("busybox route del default\n");
						Log.v("start_pppoe_connection", "2.4.1 - PPP count is " + WifiInterfaceFinder.pppCount);
						os.writeBytes("busybox route add default ppp" + WifiInterfaceFinder.pppCount + "\n");
						// Flushing pushes the buffered commands to su before the stream is closed.
						os.flush();
					}
				}
				else {
					Log.v("start_pppoe_connection", "2.4 wifi error - " + wifiManager.getConnectionInfo().toString());
				}
				// The shell process is not waited on; control goes straight on to the status
				// screen.
				os.close();
			} catch (IOException e1) {
				// Reached when su cannot start or be written to; the dialog reports missing root,
				// and the return keeps the user on this screen.
				Log.v("start_pppoe_connection", "2.5 - no root permission");
				final CharSequence closeMessage = context.getString(R.string.su_error);
				
				final AlertDialog.Builder builder_su_error = new AlertDialog.Builder(context);
				
				builder_su_error.setTitle(closeMessage);
				builder_su_error.setMessage(context.getString(R.string.not_su)).setCancelable(false)
					.setPositiveButton(context.getString(R.string.button_ok), new CancelDialogListener());
				
				final AlertDialog alert_su_error = builder_su_error.create();
				alert_su_error.show();
				return;
			}
		}
		
		// Reached after the shell commands or in UI debug mode; finish takes the login screen off
		// the back stack.
		activity.startActivity(i);
		activity.finish();
	}
}
