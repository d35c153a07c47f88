package com.solvotor.smartapps;

/**
 * Uncaught exceptions on a thread using it are passed on to the default handler.
 */
class OutageExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final OutageViewerFragment owner;
	
	OutageExceptionHandler(OutageViewerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
