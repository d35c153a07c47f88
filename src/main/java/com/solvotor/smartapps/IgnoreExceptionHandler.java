package com.solvotor.smartapps;

/**
 * Passes an uncaught exception on to the default handler; installed on the thread that builds
 * LevelizedBillingFragment's view.
 */
class IgnoreExceptionHandler implements Thread.UncaughtExceptionHandler {
    final LevelizedBillingFragment fragment;

    IgnoreExceptionHandler(LevelizedBillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        thread.getThreadGroup().uncaughtException(thread, ex);
    }
}
