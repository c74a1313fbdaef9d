package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class FinishActivityListener2 implements DialogInterface.OnClickListener{
	private wifipppoe activity;

	FinishActivityListener2(wifipppoe wifiactivity){
		this.activity = wifiactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		activity.finish();
	}
}
