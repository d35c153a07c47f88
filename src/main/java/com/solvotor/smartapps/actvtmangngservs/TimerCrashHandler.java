package com.solvotor.smartapps.actvtmangngservs;

/**
 * Shows a toast for each uncaught exception on a new thread, then passes the exception on to the
 * default handler.
 */
class TimerCrashHandler implements Thread.UncaughtExceptionHandler {

	final CountTimer owner;

	TimerCrashHandler(CountTimer callingTimer) {
		owner = callingTimer;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Thread toastThread = new ToastThread(this, ex);
		toastThread.start();
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

}
