package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is passed on to the default handler.
 */
class ArrangementsExceptionHandler implements Thread.UncaughtExceptionHandler {
	final Arrangements_xlarge arrangements;
	

	ArrangementsExceptionHandler(Arrangements_xlarge arrangements) {
		this.arrangements = arrangements;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Uncaught exceptions are passed on to the default handler, or printed if there is none.
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

}
