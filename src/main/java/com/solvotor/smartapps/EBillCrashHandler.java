package com.solvotor.smartapps;

/**
 * Uncaught exceptions on the thread it is installed on are passed on to the default handler.
 */
class EBillCrashHandler implements Thread.UncaughtExceptionHandler {
	
	
	final EBillFragment parent;
	
	EBillCrashHandler( EBillFragment parent) {
		this.parent = parent;
	}
	
	@Override
	public void uncaughtException ( Thread thread, Throwable ex ) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

}
