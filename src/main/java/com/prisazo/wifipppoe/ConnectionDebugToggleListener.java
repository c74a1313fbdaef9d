/*
 * Stores the connection debug checkbox in the shared PPPOE_Settings file on every click;
 * ConnectClickListener reads this key to add a debug file option when it launches pppd.
 */
package com.prisazo.wifipppoe;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class ConnectionDebugToggleListener implements View.OnClickListener {
	private wifipppoe_settings settingsActivity;
	
	ConnectionDebugToggleListener(wifipppoe_settings activity) {
		settingsActivity = activity;
	}
	
	@Override
	public final void
	onClick(View v) {
		// The view must be a CheckBox; its state after the click is saved, and commit writes it at
		// once.
		if (((CheckBox)v).isChecked()) {
			final SharedPreferences.Editor e = settingsActivity.getSharedPreferences("PPPOE_Settings", Context.MODE_PRIVATE).edit();
			e.putBoolean(wifipppoe.connectionDebugKey, true);
			e.commit();
			
			Log.v("wifipppoe_settings", "4.1 - select connection debug.");
		}
		else {
			final SharedPreferences.Editor e = settingsActivity.getSharedPreferences("PPPOE_Settings", Context.MODE_PRIVATE).edit();
			e.putBoolean(wifipppoe.connectionDebugKey, false);
			e.commit();
			
			Log.v("wifipppoe_settings", "4.1 - un-select connection debug.");				
		}
	}
}
