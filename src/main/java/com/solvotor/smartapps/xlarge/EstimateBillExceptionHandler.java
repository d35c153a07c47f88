package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exception handler bound to one EstimateBill_xlarge screen.
 */
class EstimateBillExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final EstimateBill_xlarge billScreen;
	private final Thread.UncaughtExceptionHandler previousHandler;

	// Constructor
	EstimateBillExceptionHandler(EstimateBill_xlarge billScreen) {

		this.billScreen = billScreen;
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof EstimateBillExceptionHandler) {
			previous = ((EstimateBillExceptionHandler) previous).previousHandler;
		}
		this.previousHandler = previous;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, exception);
		} else {
			exception.printStackTrace();
		}

	}

}
