package com.solvotor.smartapps;

/**
 * Ignores uncaught exceptions on the thread it is installed on.
 */
class EDelinquentExceptionHandler implements Thread.UncaughtExceptionHandler {

    final EDelinquentFragment parent;

    EDelinquentExceptionHandler(EDelinquentFragment parent) {
        this.parent = parent;
    }

    /**
     * The empty body drops every uncaught exception on that thread without logging it.
     */
    public void uncaughtException(Thread t, Throwable e) {

    }
}
