package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class ExitOnDismissListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	ExitOnDismissListener(wifipppoe a) {
		activity = a;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
