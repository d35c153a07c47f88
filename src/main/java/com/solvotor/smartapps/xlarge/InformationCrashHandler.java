package com.solvotor.smartapps.xlarge;

/**
 * A wrapper class for CommunicationFailureThread
 */
 class InformationCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A reference to the activity that uses this handler.
     */
    final MenuInformation_xlarge information;

    /**
     * Creates a InformationCrashHandler for a given activity.
     * 
     * @param x The activity this handler will respond to.
     */
    InformationCrashHandler(MenuInformation_xlarge information) { this.information = information; }

    /**
     * Creates a CommunicationFailureThread upon a crash from the Information activity. This is what will
     * actually show the failure message.
     * 
     * @param thread Not used.
     * @param error The error causing this handler to be called.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable error) {

        // The toast runs on a new thread, and the error goes on to the default handler.
        new CommunicationFailureThread(this, error).start();
        thread.getThreadGroup().uncaughtException(thread, error);
        
    }

}
