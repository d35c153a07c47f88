package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exception handler bound to one EDelinquent_xlarge screen.
 */
class EDelinquentExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final EDelinquent_xlarge delinquentScreen;
	private final Thread.UncaughtExceptionHandler previousHandler;

	// Constructor
	EDelinquentExceptionHandler(EDelinquent_xlarge delinquentScreen) {

		this.delinquentScreen = delinquentScreen;
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		if (previousHandler != null && previousHandler != this) {
			previousHandler.uncaughtException(thread, exception);
		} else {
			exception.printStackTrace();
		}
	}

}
