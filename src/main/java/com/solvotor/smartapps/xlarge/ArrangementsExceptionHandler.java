package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is logged and passed on to the default handler, if any.
 */
class ArrangementsExceptionHandler implements Thread.UncaughtExceptionHandler {
	final Arrangements_xlarge arrangements;
	

	ArrangementsExceptionHandler(Arrangements_xlarge arrangements) {
		this.arrangements = arrangements;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Uncaught exceptions are logged and passed on to the default handler.
		ex.printStackTrace();
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
