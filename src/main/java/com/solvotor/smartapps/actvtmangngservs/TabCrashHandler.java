package com.solvotor.smartapps.actvtmangngservs;

import android.util.Log;

/**
 * Installed for TabActvtsMngr. Every uncaught exception is logged and passed to the previously installed default handler.
 */
class TabCrashHandler implements Thread.UncaughtExceptionHandler {

	final TabActvtsMngr owner;

	private final Thread.UncaughtExceptionHandler previousHandler;

	TabCrashHandler(TabActvtsMngr callingActivity) {
		owner = callingActivity;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("TabCrashHandler", "Uncaught exception in thread " + thread.getName(), ex);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

}
