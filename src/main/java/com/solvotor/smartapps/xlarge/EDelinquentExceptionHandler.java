/*
 * Forwards uncaught exceptions for the e-delinquent screen to the thread's ThreadGroup, which
 * passes them to its parent group or the default handler.
 */
package com.solvotor.smartapps.xlarge;

class EDelinquentExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final EDelinquent_xlarge delinquentScreen;

	// Constructor
	EDelinquentExceptionHandler(EDelinquent_xlarge delinquentScreen) {

		this.delinquentScreen = delinquentScreen;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		thread.getThreadGroup().uncaughtException(thread, exception);
	}

}
