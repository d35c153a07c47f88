package com.solvotor.smartapps.comnui;

/**
 * Passes every uncaught exception on the thread to the default handler.
 */
class AutoPayCreditCardCrashHandler implements Thread.UncaughtExceptionHandler {

    final AutoPayCreditCrdUI owner;

    AutoPayCreditCardCrashHandler(AutoPayCreditCrdUI a) {
        this.owner = a;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        thread.getThreadGroup().uncaughtException(thread, ex);
    }

}
