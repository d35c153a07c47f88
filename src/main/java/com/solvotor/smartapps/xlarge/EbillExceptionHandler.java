package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exception handler bound to one Ebill_xlarge screen.
 */
class EbillExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final Ebill_xlarge ebillScreen;
	private final Thread.UncaughtExceptionHandler previousHandler;

	// Constructor
	EbillExceptionHandler(Ebill_xlarge ebillScreen) {

		this.ebillScreen = ebillScreen;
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
