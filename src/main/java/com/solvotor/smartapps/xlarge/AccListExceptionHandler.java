package com.solvotor.smartapps.xlarge;

/**
 * Passes uncaught exceptions on to the default crash handling.
 */
class AccListExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final AccList_xlarge list;
	
	AccListExceptionHandler( AccList_xlarge list ) {
		this.list = list;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

}
