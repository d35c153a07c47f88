package com.solvotor.smartapps.comnui;

/**
 * Discards every uncaught exception on the thread, with no logging.
 */
class LevelizedBillingCrashHandler implements Thread.UncaughtExceptionHandler {

	final LevelizedBillingUI owner;

	LevelizedBillingCrashHandler(LevelizedBillingUI b) {
		this.owner = b;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// uncaught exceptions are silently ignored
	}

}
