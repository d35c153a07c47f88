package com.solvotor.smartapps;

/**
 * Takes no action on an uncaught exception; installed on the thread that builds
 * LevelizedBillingFragment's view.
 */
class IgnoreExceptionHandler implements Thread.UncaughtExceptionHandler {
    final LevelizedBillingFragment fragment;

    IgnoreExceptionHandler(LevelizedBillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }
}
