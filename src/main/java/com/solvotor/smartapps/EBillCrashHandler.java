package com.solvotor.smartapps;

/**
 * The body is empty, so uncaught exceptions on the thread it is installed on are dropped.
 */
class EBillCrashHandler implements Thread.UncaughtExceptionHandler {
	
	
	final EBillFragment parent;
	
	EBillCrashHandler( EBillFragment parent) {
		this.parent = parent;
	}
	
	@Override
	public void uncaughtException ( Thread thread, Throwable ex ) {
	}

}
