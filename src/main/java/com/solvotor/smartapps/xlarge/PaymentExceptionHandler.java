package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is discarded. Nothing is logged or rethrown.
 */
class PaymentExceptionHandler implements Thread.UncaughtExceptionHandler {
	final AutoPay_xlarge payment;
	

	PaymentExceptionHandler(AutoPay_xlarge payment) {
		this.payment = payment;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Uncaught exceptions are ignored.
	}

}
