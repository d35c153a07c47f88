package com.solvotor.smartapps.comnui;

/**
 * Passes every uncaught exception on the thread to the default handler.
 */
class LevelizedBillingCrashHandler implements Thread.UncaughtExceptionHandler {

	final LevelizedBillingUI owner;

	LevelizedBillingCrashHandler(LevelizedBillingUI b) {
		this.owner = b;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

}
