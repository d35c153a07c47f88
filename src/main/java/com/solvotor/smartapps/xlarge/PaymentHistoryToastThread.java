/*
 * Background thread that toasts an exception's message and stack trace over the payment history
 * activity. It prepares a Looper so a Toast can be created on this thread, and loop() then blocks
 * to process it.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Looper;
import android.widget.Toast;

import java.util.Arrays;

class PaymentHistoryToastThread extends Thread {
	
	PaymentHistoryToastThread(PaymentHistoryCrashHandler gotHandler, Throwable gotError)
	{
		
		handler = gotHandler;
		
		error = gotError;
	}

    @Override
    public void run() {
        Looper.prepare();

        Toast.makeText(handler.activity, error.getMessage() + "\n" + Arrays.toString(error.getStackTrace()), Toast.LENGTH_LONG).show();
        Looper.loop();
    }
    
    final Throwable error;
    final PaymentHistoryCrashHandler handler;
}
