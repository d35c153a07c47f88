package com.solvotor.smartapps;

/**
 * Holds the owner only; uncaughtException ignores both arguments.
 */
class BillDetailsExceptionHandler implements Thread.UncaughtExceptionHandler {
	final EstimateBillDetailsFragment owner;
	
	BillDetailsExceptionHandler(EstimateBillDetailsFragment newOwner)
	{
		owner=newOwner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
	}

}
