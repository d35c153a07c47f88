package com.solvotor.smartapps.xlarge;

/**
 * An exception handler for the LevelizedBilling_xlarge activity that passes
 * uncaught exceptions on to the default handler.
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
    LevelizedBillingExceptionHandler(LevelizedBilling_xlarge billing) { this.billing = billing; }

    /**
     * Passes the error on to the default handler.
     * 
     * @param thread The thread that threw.
     * @param error The uncaught error.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable error) { thread.getThreadGroup().uncaughtException(thread, error); }

}
