/*
 * Background thread that sends a rising count, starting at 0, to the handler about every 100 ms
 * until another thread clears its running flag.
 */
package com.prisazo.wifipppoe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ProgressTicker extends Thread {
	private Handler handler;
	private int progress;
	private pppoe_connection_status activity;
	/**
	 * Set to 1 when run starts; the loop ends after ProgressHandler sets it to 0.
	 */
	int running;

	ProgressTicker(pppoe_connection_status activity, Handler aHandler) {
		this.activity = activity;
		handler = aHandler;
	}
	
	@Override
	public final void run() {
		running = 1;
		progress = 0;
		
		while (running == 1) {
			try {
				// An interrupt is only logged; the tick is still sent.
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
				Log.e("ERROR", "Thread Interrupted");
			}
			
			Message message = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("total", progress );
			message.setData(b);
			handler.sendMessage(message);
			progress++;
		}
	}
}
