package com.solvotor.smartapps;

/**
 * Empty handler: uncaught exceptions on a thread using it are dropped.
 */
class OutageExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	final OutageViewerFragment owner;
	
	OutageExceptionHandler(OutageViewerFragment outageViewerActivity) {
		owner = outageViewerActivity;
	}

	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
		
	}
}
