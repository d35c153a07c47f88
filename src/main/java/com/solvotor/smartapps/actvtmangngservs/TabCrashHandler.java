package com.solvotor.smartapps.actvtmangngservs;

/**
 * Installed for TabActvtsMngr. Every uncaught exception is passed on to the default handler.
 */
class TabCrashHandler implements Thread.UncaughtExceptionHandler {

	final TabActvtsMngr owner;

	TabCrashHandler(TabActvtsMngr callingActivity) {
		owner = callingActivity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

}
