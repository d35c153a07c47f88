/*
 * Forwards uncaught exceptions for the notification tab screen to the thread's ThreadGroup, which
 * passes them to its parent group or the default handler.
 */
package com.solvotor.smartapps.xlarge;

class ENotificationTabExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final ENotificationTab_xlarge tabScreen;

	// Constructor
	ENotificationTabExceptionHandler (ENotificationTab_xlarge tabScreen) {

		this.tabScreen = tabScreen;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		thread.getThreadGroup().uncaughtException(thread, exception);
	}

}
