package com.solvotor.smartapps.comnui;

/**
 * Passes every uncaught exception on the thread to the default handler.
 */
class OneTimePayCreditCardCrashHandler implements Thread.UncaughtExceptionHandler {

	final OneTimePayCreditCardUI owner;

	OneTimePayCreditCardCrashHandler(OneTimePayCreditCardUI a) {
		this.owner = a;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// uncaught exceptions go to the default handler, or are printed if there is none
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

}
