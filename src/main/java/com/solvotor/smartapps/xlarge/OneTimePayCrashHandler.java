package com.solvotor.smartapps.xlarge;

class OneTimePayCrashHandler implements Thread.UncaughtExceptionHandler
{
	OneTimePayCrashHandler(OneTimePay_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	/**
	 * Uncaught-exception handler for the one-time payment screen. Its callback passes the exception on to the default handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) { thread.getThreadGroup().uncaughtException(thread, ex); }
	
	final OneTimePay_xlarge activity;
}
