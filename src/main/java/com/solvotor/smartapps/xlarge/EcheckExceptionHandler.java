package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is discarded. Nothing is logged or rethrown.
 */
class EcheckExceptionHandler implements Thread.UncaughtExceptionHandler {
	final AutoPay_Echeck_xlarge echeck;
	

	EcheckExceptionHandler(AutoPay_Echeck_xlarge echeck) {
		this.echeck = echeck;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Uncaught exceptions are ignored.
	}

}
