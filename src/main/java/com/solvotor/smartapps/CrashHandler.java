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
     * Every uncaught exception starts a new CommFailureToastThread and then goes on to the
     * default handler.
     */
    public void uncaughtException(Thread thread, Throwable e) {
        new CommFailureToastThread(this).start();
        thread.getThreadGroup().uncaughtException(thread, e);
    }
}
