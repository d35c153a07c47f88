package com.solvotor.smartapps;

/**
 * Empty handler: uncaught exceptions on a thread using it are dropped.
 */
class BillingExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final EcheckPaymentFragment owner;
	
	BillingExceptionHandler(EcheckPaymentFragment AutoPayEcheckActivity) {
		owner = AutoPayEcheckActivity;
	}

	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
		
	}
}
