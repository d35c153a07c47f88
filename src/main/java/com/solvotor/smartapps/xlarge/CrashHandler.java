package com.solvotor.smartapps.xlarge;

/**
 * Keeps the meter reading screen, but the handler never reads it.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	final MeterRead_xlarge activity;
	
	CrashHandler(MeterRead_xlarge a) {
		activity = a;
	}
	
	// Uncaught exceptions are passed on to the default handler.
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
