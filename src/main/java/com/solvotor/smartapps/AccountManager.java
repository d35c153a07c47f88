package com.solvotor.smartapps;

class AccountManager implements Thread.UncaughtExceptionHandler {
	
	final AcctListActvity owner;
	
	AccountManager(AcctListActvity owner) {
		this.owner = owner;
	}

	// Uncaught exceptions are ignored.
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}
}
