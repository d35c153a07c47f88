package com.solvotor.smartapps.comnui;

/**
 * Discards every uncaught exception on the thread, with no logging.
 */
class OneTimePayEcheckCrashHandler implements Thread.UncaughtExceptionHandler {

	final OneTimePayEcheckUI owner;

	OneTimePayEcheckCrashHandler(OneTimePayEcheckUI a) {
		this.owner = a;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// uncaught exceptions are silently ignored
	}

}
