/*
 * Closes the stored wifipppoe activity on any click of the dialog it handles, ignoring which
 * button fired.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class BusyboxFailedListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	BusyboxFailedListener(wifipppoe activity) {
		this.activity = activity;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
