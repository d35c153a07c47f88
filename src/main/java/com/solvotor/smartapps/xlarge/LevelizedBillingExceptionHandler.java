package com.solvotor.smartapps.xlarge;

/**
 * An exception handler for the LevelizedBilling_xlarge activity that ignores
 * uncaught exceptions.
 *
 */
 class LevelizedBillingExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A reference to the activity using this exception handler.
     */
    final LevelizedBilling_xlarge billing;

    /**
     * Creates a LevelizedBillingExceptionHandler for a given activity.
     * 
     * @param x The activity this handler will catch exceptions from.
     */
    LevelizedBillingExceptionHandler(LevelizedBilling_xlarge x) { this.billing = x; }

    /**
     * Does nothing.
     * 
     * @param thread Not used.
     * @param error Not used.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable error) {}

}
