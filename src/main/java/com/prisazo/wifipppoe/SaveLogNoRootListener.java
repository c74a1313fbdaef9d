/*
 * Button handler for the dialog shown when the log-saving shell exits non-zero; it only cancels
 * the dialog.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class SaveLogNoRootListener implements DialogInterface.OnClickListener {
	private pppoe_connection_status activity;
	
	SaveLogNoRootListener(pppoe_connection_status activity) {
		this.activity = activity;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
