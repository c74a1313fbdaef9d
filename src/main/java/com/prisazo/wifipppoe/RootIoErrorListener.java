/*
 * Ends the stored wifipppoe activity through finish() on any dialog button click, never reading
 * the button index.
 */
package com.prisazo.wifipppoe;

import android.content.DialogInterface;

final class RootIoErrorListener implements DialogInterface.OnClickListener{
	private wifipppoe activity;

	RootIoErrorListener(wifipppoe wifiactivity){
		this.activity = wifiactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		activity.finish();
	}
}
