/*
 * Forwards uncaught exceptions for the estimate-bill details screen to the thread's ThreadGroup,
 * which passes them to its parent group or the default handler.
 */
package com.solvotor.smartapps.xlarge;

class EstimateBillDtlsExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final EstimateBillDtls_xlarge detailsScreen;

	// Constructor
	EstimateBillDtlsExceptionHandler(EstimateBillDtls_xlarge detailsScreen) {

		this.detailsScreen = detailsScreen;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		thread.getThreadGroup().uncaughtException(thread, exception);
	}

}
