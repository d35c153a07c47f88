package com.solvotor.smartapps.comnui;

/**
 * Discards every uncaught exception on the thread, with no logging.
 */
class AutoPayCreditCardCrashHandler implements Thread.UncaughtExceptionHandler {

    final AutoPayCreditCrdUI owner;

    AutoPayCreditCardCrashHandler(AutoPayCreditCrdUI a) {
        this.owner = a;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // uncaught exceptions are silently ignored
    }

}
