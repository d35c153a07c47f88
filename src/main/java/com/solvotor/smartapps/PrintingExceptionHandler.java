package com.solvotor.smartapps;

/**
 * Prints the stack trace and nothing more; the thread still terminates.
 */
class PrintingExceptionHandler implements Thread.UncaughtExceptionHandler
{

	final PaymentProfileEcFragment profile;

	PrintingExceptionHandler(PaymentProfileEcFragment paymentprofilecfragment)
	{
		super();
		profile = paymentprofilecfragment;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		throwable.printStackTrace();
	}
}
