package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exceptions start a thread that shows a "Communication Failure" toast. The exception
 * itself is not used.
 */
class NotificationBarCrashHandler implements Thread.UncaughtExceptionHandler
{
	NotificationBarCrashHandler(NotificationBar_xlarge gotActivity)
	{
		
		activity = gotActivity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		CommFailureToastThread toast = new CommFailureToastThread(this);
		toast.start();
		
	}
	
	final NotificationBar_xlarge activity;
}
