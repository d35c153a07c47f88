package com.solvotor.smartapps;

class AccountManager implements Thread.UncaughtExceptionHandler {
	
	final AcctListActvity owner;

	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
	
	AccountManager(AcctListActvity owner) {
		this.owner = owner;
	}

	// Uncaught exceptions are passed on to the previously installed default handler, or printed if there is none.
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}
}
