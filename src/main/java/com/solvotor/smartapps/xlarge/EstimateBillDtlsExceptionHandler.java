package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exception handler bound to one EstimateBillDtls_xlarge screen.
 */
class EstimateBillDtlsExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final EstimateBillDtls_xlarge detailsScreen;
	private final Thread.UncaughtExceptionHandler previousHandler;

	// Constructor
	EstimateBillDtlsExceptionHandler(EstimateBillDtls_xlarge detailsScreen) {

		this.detailsScreen = detailsScreen;
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, exception);
		} else {
			exception.printStackTrace();
		}
	}

}
