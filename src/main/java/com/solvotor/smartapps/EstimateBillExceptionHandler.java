package com.solvotor.smartapps;

/**
 * Holds the owner only; uncaughtException ignores both arguments.
 */
class EstimateBillExceptionHandler implements Thread.UncaughtExceptionHandler {
	final EstimateBillFragment owner;
	
	EstimateBillExceptionHandler(EstimateBillFragment newOwner)
	{
		owner=newOwner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
	}
}
