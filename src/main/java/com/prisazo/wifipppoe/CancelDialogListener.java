package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	private WifiInterfaceFinder wifiHelper;
	
	CancelDialogListener(WifiInterfaceFinder f) {
		wifiHelper = f;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
