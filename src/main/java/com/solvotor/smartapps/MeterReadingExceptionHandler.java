package com.solvotor.smartapps;

/**
 * Holds the fragment that installed it. Uncaught exceptions reaching it go to the default handler.
 */
class MeterReadingExceptionHandler implements Thread.UncaughtExceptionHandler {

	final MeterReadingFragment2 fragment;

	MeterReadingExceptionHandler(MeterReadingFragment2 fragment) {
		this.fragment = fragment;
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
