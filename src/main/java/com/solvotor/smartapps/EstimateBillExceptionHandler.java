package com.solvotor.smartapps;

/**
 * Holds the owner only; uncaughtException passes both arguments on to the default handler.
 */
class EstimateBillExceptionHandler implements Thread.UncaughtExceptionHandler {
	final EstimateBillFragment owner;
	
	EstimateBillExceptionHandler(EstimateBillFragment newOwner)
	{
		owner=newOwner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		thread.getThreadGroup().uncaughtException(thread, e);
	}
}
