package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exception handler bound to one ENotificationTab_xlarge screen.
 */
class ENotificationTabExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final ENotificationTab_xlarge tabScreen;
	private final Thread.UncaughtExceptionHandler previousHandler;

	// Constructor
	ENotificationTabExceptionHandler (ENotificationTab_xlarge tabScreen) {

		this.tabScreen = tabScreen;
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
