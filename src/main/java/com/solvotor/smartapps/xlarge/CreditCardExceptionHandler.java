package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is discarded. Nothing is logged or rethrown.
 */
class CreditCardExceptionHandler implements Thread.UncaughtExceptionHandler {
	final AutoPay_CreditCard_xlarge card;
	

	CreditCardExceptionHandler(AutoPay_CreditCard_xlarge card) {
		this.card = card;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Uncaught exceptions are ignored.
	}

}
