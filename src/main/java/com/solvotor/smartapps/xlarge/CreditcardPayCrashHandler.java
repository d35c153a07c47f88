package com.solvotor.smartapps.xlarge;

class CreditcardPayCrashHandler implements Thread.UncaughtExceptionHandler
{
	CreditcardPayCrashHandler(OneTimePay_Credicard_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	/**
	 * Uncaught-exception handler for the credit card payment screen. Its callback takes no action.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {}
	
	final OneTimePay_Credicard_xlarge activity;
}
