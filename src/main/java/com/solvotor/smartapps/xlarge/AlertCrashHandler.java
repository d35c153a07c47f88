package com.solvotor.smartapps.xlarge;

/**
 * Keeps the alert screen, but the handler never reads it.
 */
class AlertCrashHandler implements Thread.UncaughtExceptionHandler {
	
	final MyAlert_xlarge activity;
	
	AlertCrashHandler(MyAlert_xlarge a) {
		activity = a;
	}
	
	// Uncaught exceptions are passed on to the default handler, or printed if there is none.
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
