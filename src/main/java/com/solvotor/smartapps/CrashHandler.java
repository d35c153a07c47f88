package com.solvotor.smartapps;

/**
 * Uncaught-exception handler that starts a CommFailureToastThread.
 */
class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
    final NotificationBar notificationBar;

    CrashHandler(final NotificationBar notificationBar) {
        this.notificationBar = notificationBar;
    }

    /**
     * The thread and throwable are not used; every uncaught exception just starts a new
     * CommFailureToastThread.
     */
    public void uncaughtException(Thread thread, Throwable e) {
        new CommFailureToastThread(this).start();
    }
}
