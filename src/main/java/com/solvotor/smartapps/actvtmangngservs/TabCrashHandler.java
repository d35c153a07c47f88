package com.solvotor.smartapps.actvtmangngservs;

/**
 * Installed for TabActvtsMngr. Every uncaught exception is dropped and passed to no other handler.
 */
class TabCrashHandler implements Thread.UncaughtExceptionHandler {

	final TabActvtsMngr owner;

	TabCrashHandler(TabActvtsMngr callingActivity) {
		owner = callingActivity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Exceptions are deliberately ignored.
	}

}
