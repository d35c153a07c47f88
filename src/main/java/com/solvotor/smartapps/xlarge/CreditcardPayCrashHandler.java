package com.solvotor.smartapps.xlarge;

class CreditcardPayCrashHandler implements Thread.UncaughtExceptionHandler
{
	CreditcardPayCrashHandler(OneTimePay_Credicard_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	/**
	 * Uncaught-exception handler for the credit card payment screen. Its callback passes the exception on to the default handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) { thread.getThreadGroup().uncaughtException(thread, ex); }
	
	final OneTimePay_Credicard_xlarge activity;
}
