/*
 * Shows a "Communication Failure" toast on its own thread. It prepares a Looper first, because
 * Toast needs one on the calling thread; Looper.loop() then keeps the thread running.
 */
package com.solvotor.smartapps;

import android.os.Looper;
import android.widget.Toast;

class CommFailureToastThread extends Thread {

	final CrashHandler owner;

	CommFailureToastThread(CrashHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(owner.notificationBar, "Communication Failure", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
