/*
 * Dialog button handler that only cancels its own dialog.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
