package com.solvotor.smartapps.actvtmangngservs;

/**
 * Sends each uncaught exception to the host on a new StackTraceSender thread. It does not pass the
 * exception on to an earlier handler.
 */
class ReportingCrashHandler implements Thread.UncaughtExceptionHandler {

	final BaseFragment owner;

	ReportingCrashHandler(BaseFragment callingFragment) {
		owner = callingFragment;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Thread interceptThread = new StackTraceSender(this, ex);
		interceptThread.start();
	}

}
