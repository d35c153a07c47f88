/*
 * Forwards uncaught exceptions for the estimate-bill screen to the thread's ThreadGroup, which
 * passes them to its parent or the default handler.
 */
package com.solvotor.smartapps.xlarge;

class EstimateBillExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final EstimateBill_xlarge billScreen;

	// Constructor
	EstimateBillExceptionHandler(EstimateBill_xlarge billScreen) {

		this.billScreen = billScreen;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		thread.getThreadGroup().uncaughtException(thread, exception);
	}

}
