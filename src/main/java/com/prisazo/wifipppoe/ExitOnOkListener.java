package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class ExitOnOkListener implements DialogInterface.OnClickListener {
	private wifipppoe activity;
	
	ExitOnOkListener(wifipppoe a) {
		activity = a;
	}
	
	@Override
	public final void
	onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
