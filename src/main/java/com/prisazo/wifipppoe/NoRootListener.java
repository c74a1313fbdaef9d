/*
 * Finishes the stored wifipppoe activity on any dialog click; the dialog and the button id are
 * ignored.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class NoRootListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	NoRootListener(wifipppoe a) {
		activity = a;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
