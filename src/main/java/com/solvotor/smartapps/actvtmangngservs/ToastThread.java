package com.solvotor.smartapps.actvtmangngservs;

import android.os.Looper;
import android.widget.Toast;

/**
 * Toast needs a Looper on the posting thread, so one is prepared here. loop() then keeps this
 * thread running.
 */
class ToastThread extends Thread {

	final TimerCrashHandler owner;
	final Throwable error;

	ToastThread(TimerCrashHandler handler, Throwable throwable) {
		owner = handler;
		error = throwable;
	}

	@Override
	public void run() {
		error.printStackTrace();
		Looper.prepare();
		Toast.makeText(owner.owner.activity, "Communication Failure",
				Toast.LENGTH_LONG).show();

		Looper.loop();
	}

}
