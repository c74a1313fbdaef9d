package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	CloseDialogListener(wifipppoe activity) {
		this.activity = activity;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
