/*
 * Shows an uncaught error's message as a long toast on the view-bill screen, from a fresh thread.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Looper;
import android.widget.Toast;

class ExceptionToastThread extends Thread {
	final ViewBillExceptionHandler handler;
	final Throwable error;

	ExceptionToastThread(ViewBillExceptionHandler handler, Throwable error) {
		this.handler = handler;
		this.error = error;
	}

	public void run() {
		// Toast needs a Looper on its thread; loop() then blocks and keeps this thread running.
		Looper.prepare();
		Toast.makeText(handler.bill, error.getMessage(), Toast.LENGTH_LONG)
				.show();
		Looper.loop();
	}
}
