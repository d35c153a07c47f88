/*
 * Background thread that shows a long "Communication Failure" toast over the crash handler's
 * activity. It prepares and runs its own Looper, because Toast needs one on the thread that
 * creates it.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Looper;
import android.widget.Toast;

class CommFailureToastThread extends Thread {
	
	CommFailureToastThread(NotificationBarCrashHandler gotHandler)
	{
		
		handler = gotHandler;
		
	}

    @Override
    public void run() {
        Looper.prepare();

        Toast.makeText(handler.activity, "Communication Failure", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
    
    final NotificationBarCrashHandler handler;
}
