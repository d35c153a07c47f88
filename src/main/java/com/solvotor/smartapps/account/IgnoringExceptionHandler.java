package com.solvotor.smartapps.account;

/**
 * Discards every uncaught exception it receives, and nothing is logged.
 */
class IgnoringExceptionHandler implements Thread.UncaughtExceptionHandler {

	final ArrangementDetailsFragment owner;
	
	IgnoringExceptionHandler(ArrangementDetailsFragment owner ) {
		this.owner = owner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) { }
}
