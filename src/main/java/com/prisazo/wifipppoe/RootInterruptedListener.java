/*
 * Handles a dialog click by finishing the stored wifipppoe activity, whatever button id or dialog
 * is passed.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class RootInterruptedListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	RootInterruptedListener(wifipppoe a) {
		activity = a;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
