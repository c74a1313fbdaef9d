/*
 * Stores the logging checkbox in the shared PPPOE_Settings file on every click, as true or false
 * under loggingEnableKey.
 */
package com.prisazo.wifipppoe;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class LoggingToggleListener implements View.OnClickListener {
	private wifipppoe_settings settingsActivity;
	
	LoggingToggleListener(wifipppoe_settings activity) {
		settingsActivity = activity;
	}
	
	@Override
	public final void
	onClick(View v) {
		// The status screen checks this key when it is created and, if it is set, dumps logcat to
		// the SD card.
		if (((CheckBox)v).isChecked()) {
			final SharedPreferences.Editor e = settingsActivity.getSharedPreferences("PPPOE_Settings", Context.MODE_PRIVATE).edit();
			e.putBoolean(wifipppoe.loggingEnableKey, true);
			e.commit();
			
			Log.v("wifipppoe_settings", "4.1 - enabled logging.");
		}
		else {
			final SharedPreferences.Editor e = settingsActivity.getSharedPreferences("PPPOE_Settings", Context.MODE_PRIVATE).edit();
			e.putBoolean(wifipppoe.loggingEnableKey, false);
			e.commit();
			
			Log.v("wifipppoe_settings", "4.1 - disabled logging.");				
		}
	}
}
