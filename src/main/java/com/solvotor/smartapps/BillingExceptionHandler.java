package com.solvotor.smartapps;

/**
 * Uncaught exceptions on a thread using it are passed on to the default handler.
 */
class BillingExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final EcheckPaymentFragment owner;
	
	BillingExceptionHandler(EcheckPaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		thread.getThreadGroup().uncaughtException(thread, throwable);
	}
}
