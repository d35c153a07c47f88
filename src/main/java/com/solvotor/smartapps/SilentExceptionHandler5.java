package com.solvotor.smartapps;

/**
 * Uncaught exception handler that discards the exception without passing it to any other handler.
 */
class SilentExceptionHandler5 implements java.lang.Thread.UncaughtExceptionHandler {
    final PaymentArrangementFragment owner;

    SilentExceptionHandler5(PaymentArrangementFragment paymentarrangementfragment) {
        super();
        owner = paymentarrangementfragment;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
