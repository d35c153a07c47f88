package com.solvotor.smartapps.xlarge;

class EcheckPayCrashHandler implements Thread.UncaughtExceptionHandler
{
	EcheckPayCrashHandler(OneTimePay_Echeck_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	/**
	 * Uncaught-exception handler for the e-check payment screen. Its callback passes the exception on to the default handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) { thread.getThreadGroup().uncaughtException(thread, ex); }
	
	final OneTimePay_Echeck_xlarge activity;
}
