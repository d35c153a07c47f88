/*
 * Uncaught-exception handler for the Twitter screen. It starts a thread that toasts a
 * communication failure, then passes the exception on to the thread group's handling.
 */
package com.solvotor.smartapps.xlarge;

class TwitterExceptionHandler implements Thread.UncaughtExceptionHandler {

    final MenuTwitter_xlarge activity;

    TwitterExceptionHandler(MenuTwitter_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new TwitterFailureToastThread(this).start();
        thread.getThreadGroup().uncaughtException(thread, ex);
    }
}
