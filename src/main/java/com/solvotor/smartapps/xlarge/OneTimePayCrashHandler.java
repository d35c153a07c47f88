package com.solvotor.smartapps.xlarge;

class OneTimePayCrashHandler implements Thread.UncaughtExceptionHandler
{
	OneTimePayCrashHandler(OneTimePay_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	/**
	 * Uncaught-exception handler for the one-time payment screen. Its callback takes no action.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {}
	
	final OneTimePay_xlarge activity;
}
