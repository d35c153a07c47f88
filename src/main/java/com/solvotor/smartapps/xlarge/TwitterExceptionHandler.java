package com.solvotor.smartapps.xlarge;

/**
 * Shows the failure toast from a new thread instead of the thread that threw.
 */
class TwitterExceptionHandler implements Thread.UncaughtExceptionHandler {

    final MenuTwitter_xlarge activity;

    TwitterExceptionHandler(MenuTwitter_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread arg0, Throwable arg1) {
        new TwitterFailureToastThread(this).start();
        arg0.getThreadGroup().uncaughtException(arg0, arg1);
    }
}
