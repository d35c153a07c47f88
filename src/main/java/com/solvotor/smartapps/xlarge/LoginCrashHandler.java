package com.solvotor.smartapps.xlarge;

/**
 * A wrapper class for StacktraceSender to gracefully handle crashes at Login.
 */
class LoginCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A reference to the activity that uses this handler.
     */
    final Login_xlarge login;

    /**
     * Creates a LoginCrashHandler for a given activity.
     * 
     * @param x The activity this handler will respond to.
     */
    LoginCrashHandler(Login_xlarge login) { this.login = login; }

    /**
     * Creates a StacktraceSender upon a crash from the Login activity. This is what will
     * actually handle the process of reporting the crash.
     * 
     * @param thread Not used.
     * @param error The error causing this handler to be called.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable error) {

        // The report runs on a new thread. This method returns at once, and the error is passed to
        // no other handler.
        new StacktraceSender(this, error).start();
        
    }

}
