package com.solvotor.smartapps.xlarge;

import android.util.Log;

/**
 * Keeps the alert screen, but the handler never reads it.
 */
class AlertCrashHandler implements Thread.UncaughtExceptionHandler {
	
	final MyAlert_xlarge activity;
	
	AlertCrashHandler(MyAlert_xlarge a) {
		activity = a;
	}
	
	// Uncaught exceptions are logged and passed on to the default handler.
	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
		Log.e("AlertCrashHandler", "Uncaught exception in thread " + arg0.getName(), arg1);
		arg0.getThreadGroup().uncaughtException(arg0, arg1);
	}
}
