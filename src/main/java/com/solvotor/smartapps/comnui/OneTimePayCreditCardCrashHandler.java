package com.solvotor.smartapps.comnui;

/**
 * Discards every uncaught exception on the thread, with no logging.
 */
class OneTimePayCreditCardCrashHandler implements Thread.UncaughtExceptionHandler {

	final OneTimePayCreditCardUI owner;

	OneTimePayCreditCardCrashHandler(OneTimePayCreditCardUI a) {
		this.owner = a;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// uncaught exceptions are silently ignored
	}

}
