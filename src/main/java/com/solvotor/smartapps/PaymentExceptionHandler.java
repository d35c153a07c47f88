package com.solvotor.smartapps;

/**
 * Empty handler: uncaught exceptions on a thread using it are dropped.
 */
class PaymentExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final OneTimePaymentCardFragment owner;
	
	PaymentExceptionHandler(OneTimePaymentCardFragment AccountSubmitActivity) {
		owner = AccountSubmitActivity;
	}

	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
		
	}

}
