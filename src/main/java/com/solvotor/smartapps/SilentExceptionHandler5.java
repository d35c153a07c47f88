package com.solvotor.smartapps;

/**
 * Uncaught exception handler that passes the exception on to the default handler.
 */
class SilentExceptionHandler5 implements java.lang.Thread.UncaughtExceptionHandler {
    final PaymentArrangementFragment owner;

    SilentExceptionHandler5(PaymentArrangementFragment paymentarrangementfragment) {
        super();
        owner = paymentarrangementfragment;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        thread.getThreadGroup().uncaughtException(thread, throwable);
    }
}
