/*
 * Status screen shown after connecting. On creation it shows progress dialog 0, and creating that
 * dialog starts a ProgressTicker that posts a count every 100 ms to ProgressHandler. At 100 the
 * handler switches to dialog 1 and loads a web page, and ProgressChromeClient updates that dialog
 * until the load completes. If logging is enabled in settings, a root shell also dumps logcat to
 * the SD card, with a dialog when that fails. The back key moves the task to the background
 * instead of finishing.
 */
package com.prisazo.wifipppoe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.IOException;

public class pppoe_connection_status extends Activity{
	private Button mReConnect;
	TextView statusText;
	public WebView webView;
	
	/**
	 * Shared by both dialogs; the handler and chrome client update whichever one was created last.
	 */
	ProgressDialog progressDialog;
	ProgressTicker progressThread;
	/**
	 * Created with the activity on the main thread, so ticker messages are handled on the UI
	 * thread.
	 */
	private Handler handler = new ProgressHandler(this);
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pppoe_connection_status);

		mReConnect = (Button)findViewById(R.id.pppoe_dis_re_connect_button);
		statusText = (TextView)findViewById(R.id.pppoe_status);
		
		mReConnect.setOnClickListener(new ResetWifiListener(this));
		
		// Creating dialog 0 starts the ticker, so progress begins here.
		showDialog(0);
		
		webView = (WebView)findViewById(R.id.web_page);
		
		// Written by the logging checkbox on the settings screen.
		final Boolean loggingEnabled = this.getSharedPreferences("PPPOE_Settings", MODE_PRIVATE).getBoolean(wifipppoe.loggingEnableKey, false);
		
		if (loggingEnabled) {
			Log.v("pppoe_connection_status", "3.1 - save log file to sd card.");
			
			try {
				final Process p1 = Runtime.getRuntime().exec("su");
				final DataOutputStream os = new DataOutputStream(p1.getOutputStream());
				
				// The old log is removed first so the file holds only this dump; -d makes logcat
				// write its buffer and exit.
				os.writeBytes("rm /sdcard/wifipppoe.log\n");
				os.writeBytes("logcat -v time -d -f /sdcard/wifipppoe.log\n");
				// exit ends the shell so waitFor returns; a non-zero exit value is treated as su
				// refused.
				os.writeBytes("exit\n");
				os.flush();
				
				try {
					// Blocks the UI thread until the shell exits.
					p1.waitFor();
					if (p1.exitValue() != 0) {
						Log.v("pppoe_connection_status", "3.2 - no root permission.");
						final AlertDialog.Builder builder = new AlertDialog.Builder(this);

						builder.setTitle(getString(R.string.su_error));
						builder.setMessage(getString(R.string.unable_save_log_dueto_not_su)).setCancelable(false)
							.setPositiveButton(getString(R.string.button_ok), new SaveLogNoRootListener(this));
						
						final AlertDialog alert = builder.create();
						alert.show();
					}
				} catch (InterruptedException e) {
					Log.v("pppoe_connection_status", "3.3 - no root permission.");
					final AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setTitle(getString(R.string.su_error));
					builder.setMessage(getString(R.string.unable_save_log_dueto_not_su)).setCancelable(false)
						.setPositiveButton(getString(R.string.button_ok), new SaveLogInterruptedListener(this));
					
					final AlertDialog alert = builder.create();
					alert.show();
				}			
			} catch (IOException e1) {
				// su could not be started or written to.
				Log.v("pppoe_connection_status", "3.4 - no root permission.");
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(getString(R.string.su_error));
				builder.setMessage(getString(R.string.unable_save_log_dueto_not_su)).setCancelable(false)
					.setPositiveButton(getString(R.string.button_ok), new SaveLogIoErrorListener(this));
				
				final AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
    
	@Override
	protected Dialog
	onCreateDialog(int id) {
		// Called through showDialog; managed dialogs are cached per id, so each case normally
		// builds its dialog once per activity instance.
		switch (id) {
		case 0:
			progressDialog = new ProgressDialog(this);
			
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getString(R.string.pppoe_status));
			
			// Starting the ticker here ties it to the first showing of dialog 0.
			progressThread = new ProgressTicker(this, handler);
			progressThread.start();
			
			return progressDialog;
		// Shown by ProgressHandler when the ticker reaches 100; ProgressChromeClient then drives
		// its progress.
		case 1:
			progressDialog = new ProgressDialog(this);
			
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getString(R.string.pppoe_webview_status));
			
			return progressDialog;
		default:
			return null;				
		}
	
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
     // The first back press, not a key repeat, moves the whole task behind others and keeps this
     // activity alive; other keys get default handling.
     if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
    	 this.moveTaskToBack(true);
    	 return true;
     }
      
     return super.onKeyDown(keyCode, event); 
    }
}
