package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is passed on to the default handler.
 */
class CreditCardExceptionHandler implements Thread.UncaughtExceptionHandler {
	final AutoPay_CreditCard_xlarge card;
	

	CreditCardExceptionHandler(AutoPay_CreditCard_xlarge card) {
		this.card = card;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		t.getThreadGroup().uncaughtException(t, e);
	}

}
