package com.solvotor.smartapps;

/**
 * Uncaught exceptions on the thread it is installed on are passed on to the default handler that was in place when it was created.
 */
class EBillCrashHandler implements Thread.UncaughtExceptionHandler {
	
	
	final EBillFragment parent;
	
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
	
	EBillCrashHandler( EBillFragment parent) {
		this.parent = parent;
	}
	
	@Override
	public void uncaughtException ( Thread thread, Throwable ex ) {
		if ( previous != null && previous != this ) {
			previous.uncaughtException( thread, ex );
		} else {
			ex.printStackTrace();
		}
	}

}
