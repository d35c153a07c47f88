package com.solvotor.smartapps.xlarge;

/**
 * The thread still ends after this returns. Only the default crash handling is skipped.
 */
class AccListExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final AccList_xlarge list;
	
	AccListExceptionHandler( AccList_xlarge list ) {
		this.list = list;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// uncaught exceptions are silently ignored
	}

}
