package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	ExitOnCancelListener(wifipppoe a) {
		activity = a;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
