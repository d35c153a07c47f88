/*
 * Forwards uncaught exceptions for the e-bill screen to the thread's ThreadGroup, which passes
 * them to its parent group or the default handler.
 */
package com.solvotor.smartapps.xlarge;

class EbillExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final Ebill_xlarge ebillScreen;

	// Constructor
	EbillExceptionHandler(Ebill_xlarge ebillScreen) {

		this.ebillScreen = ebillScreen;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		thread.getThreadGroup().uncaughtException(thread, exception);
	}

}
