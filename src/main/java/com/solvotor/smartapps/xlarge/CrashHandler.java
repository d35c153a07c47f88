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
	public void uncaughtException(Thread arg0, Throwable arg1) {
		arg0.getThreadGroup().uncaughtException(arg0, arg1);
	}
}
