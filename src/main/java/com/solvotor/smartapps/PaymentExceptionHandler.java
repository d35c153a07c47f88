package com.solvotor.smartapps;

/**
 * Uncaught exceptions on a thread using it are passed on to the default handler.
 */
class PaymentExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final OneTimePaymentCardFragment owner;
	
	PaymentExceptionHandler(OneTimePaymentCardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

}
