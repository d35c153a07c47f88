package com.solvotor.smartapps;

/**
 * Passes uncaught exceptions on the thread it is installed on to the default handler.
 */
class EDelinquentExceptionHandler implements Thread.UncaughtExceptionHandler {

    final EDelinquentFragment parent;

    EDelinquentExceptionHandler(EDelinquentFragment parent) {
        this.parent = parent;
    }

    /**
     * Every uncaught exception on that thread goes to the default handler, or is printed if there is none.
     */
    public void uncaughtException(Thread t, Throwable e) {
        t.getThreadGroup().uncaughtException(t, e);
    }
}
