package com.solvotor.smartapps.xlarge;

class AccountProfileExceptionHandler implements Thread.UncaughtExceptionHandler {
	final AccountProfile_xlarge profile;

	AccountProfileExceptionHandler(AccountProfile_xlarge parent) {
		profile = parent;
	}

	/**
	 * Exceptions passed here go on to the default handler.
	 */
	public void uncaughtException(Thread thread, Throwable e) {
		thread.getThreadGroup().uncaughtException(thread, e);
	}
}
