/*
 * Finishes the stored wifipppoe activity whenever any button of its dialog is pressed, ignoring
 * the button id.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class WifiExitListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	WifiExitListener(wifipppoe a) {
		activity = a;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
