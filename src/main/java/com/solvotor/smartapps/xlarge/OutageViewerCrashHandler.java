package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exceptions start a thread that shows a "Communication Failure" toast, and then go on
 * to the default handler.
 */
class OutageViewerCrashHandler implements Thread.UncaughtExceptionHandler
{
	OutageViewerCrashHandler(OutageViewer_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		OutageViewerToastThread toast = new OutageViewerToastThread(this);
		toast.start();
		thread.getThreadGroup().uncaughtException(thread, ex);
		
	}
	
	final OutageViewer_xlarge activity;
}
