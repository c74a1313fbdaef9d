/*
 * Dialog button handler that closes the main wifipppoe activity instead of only dismissing the
 * dialog.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class QuitDialogListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	QuitDialogListener(wifipppoe activity) {
		this.activity = activity;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
