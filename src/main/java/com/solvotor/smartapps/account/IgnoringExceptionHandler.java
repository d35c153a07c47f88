package com.solvotor.smartapps.account;

/**
 * Passes every uncaught exception it receives on to the default handler.
 */
class IgnoringExceptionHandler implements Thread.UncaughtExceptionHandler {

	final ArrangementDetailsFragment owner;
	
	IgnoringExceptionHandler(ArrangementDetailsFragment owner ) {
		this.owner = owner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) { thread.getThreadGroup().uncaughtException(thread, ex); }
}
