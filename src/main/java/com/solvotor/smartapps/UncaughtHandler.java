/*
 * Forwards every uncaught exception from the thread to the thread's own group, which applies the
 * usual default handling.
 */
package com.solvotor.smartapps;

class UncaughtHandler implements java.lang.Thread.UncaughtExceptionHandler {
	final SettingsFragment owner;

	UncaughtHandler(SettingsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
