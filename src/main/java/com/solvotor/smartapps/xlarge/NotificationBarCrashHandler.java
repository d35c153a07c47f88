package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exceptions start a thread that shows a "Communication Failure" toast, and then go on
 * to the default handler.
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
		thread.getThreadGroup().uncaughtException(thread, ex);
		
	}
	
	final NotificationBar_xlarge activity;
}
