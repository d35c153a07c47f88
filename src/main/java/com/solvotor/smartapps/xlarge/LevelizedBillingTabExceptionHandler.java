package com.solvotor.smartapps.xlarge;

/**
 * An exception handler for the LevelizedBillingTab_xlarge activity that passes
 * uncaught exceptions on to the default handler.
 *
 */
 class LevelizedBillingTabExceptionHandler implements Thread.UncaughtExceptionHandler {

	    /**
	     * A reference to the activity using this exception handler.
	     */
	    final LevelizedBillingTab_xlarge tab;

	    /**
	     * Creates a LevelizedBillingTabExceptionHandler for a given activity.
	     * 
	     * @param x The activity this handler will catch exceptions from.
	     */
	    LevelizedBillingTabExceptionHandler(LevelizedBillingTab_xlarge tab) { this.tab = tab; }

	    /**
	     * Passes the error on to the default handler.
	     * 
	     * @param thread The thread that threw.
	     * @param error The uncaught error.
	     */
	    @Override
	    public void uncaughtException(Thread thread, Throwable error) { thread.getThreadGroup().uncaughtException(thread, error); }

}
