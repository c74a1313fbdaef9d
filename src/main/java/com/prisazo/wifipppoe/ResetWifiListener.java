/*
 * Disconnect button handler that turns the wifi radio off through WifiManager and then closes the
 * status screen.
 */
package com.prisazo.wifipppoe;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

final class ResetWifiListener implements View.OnClickListener {
	private pppoe_connection_status activity;
	
	ResetWifiListener(pppoe_connection_status activity) {
		this.activity = activity;
	}
	
	@Override
	public final void
	onClick(View v) {
		((WifiManager)activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		activity.finish();			
	}
}
