/*
 * Reports the web page's load progress in the status screen's progress dialog and, once loading
 * completes, marks the status as connected.
 */
package com.prisazo.wifipppoe;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	private ProgressHandler progressHandler;
	
	ProgressChromeClient(ProgressHandler pHandler) {
		progressHandler = pHandler;
	}
	
	@Override
	public final void
	onProgressChanged(WebView view, int progress) {
		progressHandler.activity.progressDialog.setProgress(progress);
		
		// At 100 the page is fully loaded, so the text changes and the dialog closes.
		if (progress >= 100) {
			progressHandler.activity.statusText.setText(R.string.pppoe_status_connected);
			progressHandler.activity.progressDialog.dismiss();
		}
	}
}
