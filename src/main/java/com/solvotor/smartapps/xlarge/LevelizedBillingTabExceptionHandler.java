package com.solvotor.smartapps.xlarge;

/**
 * An exception handler for the LevelizedBillingTab_xlarge activity that ignores
 * uncaught exceptions.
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
	    LevelizedBillingTabExceptionHandler(LevelizedBillingTab_xlarge x) { this.tab = x; }

	    /**
	     * Does nothing.
	     * 
	     * @param thread Not used.
	     * @param error Not used.
	     */
	    @Override
	    public void uncaughtException(Thread thread, Throwable error) {}

}
