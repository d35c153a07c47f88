package com.solvotor.smartapps;

/**
 * Holds the alert settings form. Uncaught exceptions reaching it produce no output.
 */
class FormExceptionHandler implements Thread.UncaughtExceptionHandler {


	final AlertSettingsFragment form;

	FormExceptionHandler(AlertSettingsFragment form) {
		this.form = form;
	}

	public void uncaughtException(Thread thread, Throwable ex) {

	}
}
