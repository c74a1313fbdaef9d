/*
 * Dialog button handler that turns wifi on through the manager held by the main activity.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class WifiEnableListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	WifiEnableListener(wifipppoe activity) {
		this.activity = activity;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.wifiManager.setWifiEnabled(true);
	}
}
