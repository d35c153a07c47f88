package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is passed on to the default handler.
 */
class PaymentExceptionHandler implements Thread.UncaughtExceptionHandler {
	final AutoPay_xlarge payment;
	

	PaymentExceptionHandler(AutoPay_xlarge payment) {
		this.payment = payment;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		t.getThreadGroup().uncaughtException(t, e);
	}

}
