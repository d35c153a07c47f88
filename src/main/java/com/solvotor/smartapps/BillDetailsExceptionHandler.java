package com.solvotor.smartapps;

/**
 * Holds the owner only; uncaughtException passes both arguments on to the default handler.
 */
class BillDetailsExceptionHandler implements Thread.UncaughtExceptionHandler {
	final EstimateBillDetailsFragment owner;
	
	BillDetailsExceptionHandler(EstimateBillDetailsFragment newOwner)
	{
		owner=newOwner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		thread.getThreadGroup().uncaughtException(thread, throwable);
	}

}
