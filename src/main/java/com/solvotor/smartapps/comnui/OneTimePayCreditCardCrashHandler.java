package com.solvotor.smartapps.comnui;

/**
 * Logs every uncaught exception on the thread and passes it to the default handler.
 */
class OneTimePayCreditCardCrashHandler implements Thread.UncaughtExceptionHandler {

	final OneTimePayCreditCardUI owner;

	OneTimePayCreditCardCrashHandler(OneTimePayCreditCardUI a) {
		this.owner = a;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// uncaught exceptions are logged and handed to the default handler
		ex.printStackTrace();
		Thread.UncaughtExceptionHandler def = Thread.getDefaultUncaughtExceptionHandler();
		if (def != null && def != this) {
			def.uncaughtException(thread, ex);
		}
	}

}
