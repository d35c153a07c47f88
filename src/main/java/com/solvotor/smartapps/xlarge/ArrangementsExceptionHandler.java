package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is discarded. Nothing is logged or rethrown.
 */
class ArrangementsExceptionHandler implements Thread.UncaughtExceptionHandler {
	final Arrangements_xlarge arrangements;
	

	ArrangementsExceptionHandler(Arrangements_xlarge arrangements) {
		this.arrangements = arrangements;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Uncaught exceptions are ignored.
	}

}
