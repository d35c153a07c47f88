/*
 * Forwards uncaught exceptions for the create arrangements screen to the thread's ThreadGroup,
 * which passes them to its parent group or the default handler.
 */
package com.solvotor.smartapps.xlarge;

class CreateArrangementsExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final CreateArrangements_xlarge arrangementsScreen;

	// Constructor
	CreateArrangementsExceptionHandler(CreateArrangements_xlarge arrangementsScreen) {

		this.arrangementsScreen = arrangementsScreen;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		thread.getThreadGroup().uncaughtException(thread, exception);
	}

}
