/*
 * Shows a short toast with the WebView's error description whenever a page load fails, reaching
 * the status activity through the progress handler.
 */
package com.prisazo.wifipppoe;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ErrorToastWebViewClient extends WebViewClient {
	private ProgressHandler progressHandler;
	
	ErrorToastWebViewClient(ProgressHandler pHandler) {
		progressHandler= pHandler;
	}
	
	@Override
	public final void
	onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		final Toast toast = Toast.makeText(progressHandler.activity, "Oh no! " + description, Toast.LENGTH_SHORT);
		toast.show();
	}
}
