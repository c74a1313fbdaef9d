/*
 * Dialog button handler that closes the main wifipppoe activity rather than only dismissing the
 * dialog.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;

	FinishActivityListener(wifipppoe activity) {
		this.activity = activity;
	}

	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
