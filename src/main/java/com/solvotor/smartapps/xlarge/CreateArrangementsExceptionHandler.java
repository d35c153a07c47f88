package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exception handler bound to one CreateArrangements_xlarge screen.
 */
class CreateArrangementsExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final CreateArrangements_xlarge arrangementsScreen;
	private final Thread.UncaughtExceptionHandler previousHandler;

	// Constructor
	CreateArrangementsExceptionHandler(CreateArrangements_xlarge arrangementsScreen) {

		this.arrangementsScreen = arrangementsScreen;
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
