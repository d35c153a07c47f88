package com.solvotor.smartapps.xlarge;

class AccountProfileExceptionHandler implements Thread.UncaughtExceptionHandler {
	final AccountProfile_xlarge profile;

	AccountProfileExceptionHandler(AccountProfile_xlarge parent) {
		profile = parent;
	}

	/**
	 * Exceptions passed here are ignored: nothing is shown, logged or rethrown.
	 */
	public void uncaughtException(Thread thread, Throwable e) {
	}
}
