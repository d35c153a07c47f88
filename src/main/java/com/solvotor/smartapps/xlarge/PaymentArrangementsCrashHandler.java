/*
 * Uncaught-exception handler kept with the payment arrangements screen. It only passes each
 * exception on to the thread's group, which applies the default handling.
 */
package com.solvotor.smartapps.xlarge;

class PaymentArrangementsCrashHandler implements Thread.UncaughtExceptionHandler
{
	PaymentArrangementsCrashHandler(PaymentArrangements_xlarge gotActivity)
	{
		
		activity  = gotActivity;
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) { thread.getThreadGroup().uncaughtException(thread, ex); }
	
	final PaymentArrangements_xlarge activity;
}
