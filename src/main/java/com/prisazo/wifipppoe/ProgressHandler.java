/*
 * Runs on the thread it was created on and takes the ticker's counts. It shows each one in the
 * progress dialog and at 100 moves the screen on to loading the web page.
 */
package com.prisazo.wifipppoe;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final pppoe_connection_status activity;
	
	ProgressHandler(pppoe_connection_status activity) {
		this.activity = activity;
	}
	
	@Override
	public final void
	handleMessage(Message msg) {
		int total = msg.getData().getInt("total");
		activity.progressDialog.setProgress(total);
		
		// The count reaches 100 after about ten seconds at 100 ms per tick; the ticker is then
		// stopped and dialog 1 tracks the page load.
		if (total >= 100) {
			activity.dismissDialog(0);
			activity.progressThread.running = 0;

			activity.showDialog(1);
			activity.webView.setWebChromeClient(new ProgressChromeClient(this));
			activity.webView.setWebViewClient(new ErrorToastWebViewClient(this));
			activity.webView.loadUrl("http://ad.example/wifipppoe_connected_page.html");
		}
	}
}
