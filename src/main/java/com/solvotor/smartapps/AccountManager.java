package com.solvotor.smartapps;

class AccountManager implements Thread.UncaughtExceptionHandler {
	
	final AcctListActvity owner;
	
	AccountManager(AcctListActvity owner) {
		this.owner = owner;
	}

	// Uncaught exceptions are passed on to the default handler, or printed if there is none.
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
