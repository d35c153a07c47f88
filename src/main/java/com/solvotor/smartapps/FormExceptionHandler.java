package com.solvotor.smartapps;

/**
 * Holds the alert settings form. Uncaught exceptions reaching it go to the default handler.
 */
class FormExceptionHandler implements Thread.UncaughtExceptionHandler {


	final AlertSettingsFragment form;

	FormExceptionHandler(AlertSettingsFragment form) {
		this.form = form;
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
