package com.solvotor.smartapps;

/**
 * Holds the owner only; uncaughtException passes both arguments to the default handler.
 */
class EstimateBillExceptionHandler implements Thread.UncaughtExceptionHandler {
	final EstimateBillFragment owner;
	
	EstimateBillExceptionHandler(EstimateBillFragment newOwner)
	{
		owner=newOwner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Thread.UncaughtExceptionHandler fallback = Thread.getDefaultUncaughtExceptionHandler();
		if (fallback != null && fallback != this) {
			fallback.uncaughtException(thread, e);
		} else {
			e.printStackTrace();
		}
	}
}
