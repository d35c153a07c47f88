/*
 * Uncaught exceptions start a PaymentHistoryToastThread that shows the exception, then pass on to
 * the thread's group for default handling.
 */
package com.solvotor.smartapps.xlarge;

class PaymentHistoryCrashHandler implements Thread.UncaughtExceptionHandler
{
	PaymentHistoryCrashHandler(PaymentHistory_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		PaymentHistoryToastThread toast = new PaymentHistoryToastThread(this, ex);
		toast.start();
		thread.getThreadGroup().uncaughtException(thread, ex);
		
	}
	
	final PaymentHistory_xlarge activity;
}
