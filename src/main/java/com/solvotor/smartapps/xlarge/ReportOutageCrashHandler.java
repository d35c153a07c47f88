package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exceptions start a CommunicationFailureThread2 given this handler, and then go on to
 * the default handler.
 */
class ReportOutageCrashHandler implements Thread.UncaughtExceptionHandler
{
	ReportOutageCrashHandler(ReportOutage_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		CommunicationFailureThread2 toast = new CommunicationFailureThread2(this);
		toast.start();
		thread.getThreadGroup().uncaughtException(thread, ex);
		
	}
	
	final ReportOutage_xlarge activity;
}
