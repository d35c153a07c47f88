package com.solvotor.smartapps.xlarge;

/**
 * Every throwable reaching this handler is passed on to the default handler.
 */
class EcheckExceptionHandler implements Thread.UncaughtExceptionHandler {
	final AutoPay_Echeck_xlarge echeck;
	

	EcheckExceptionHandler(AutoPay_Echeck_xlarge echeck) {
		this.echeck = echeck;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		t.getThreadGroup().uncaughtException(t, e);
	}

}
