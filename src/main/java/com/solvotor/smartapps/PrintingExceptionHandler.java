package com.solvotor.smartapps;

/**
 * Passes the exception on to the default handler, or prints it if there is none.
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
		thread.getThreadGroup().uncaughtException(thread, throwable);
	}
}
