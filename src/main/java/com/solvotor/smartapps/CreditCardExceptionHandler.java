/*
 * Delegates to the thread's ThreadGroup, which is what a thread uses when no per-thread handler is
 * set, so installing it keeps standard crash handling.
 */
package com.solvotor.smartapps;

/**
 * Passes every uncaught exception on to the default handler.
 */
class CreditCardExceptionHandler
        implements Thread.UncaughtExceptionHandler
{
    final AutoPayCreditCardFragment creditCardFragment;

    CreditCardExceptionHandler(AutoPayCreditCardFragment creditCardFragment)
    {
        this.creditCardFragment = creditCardFragment;
    }

    public void uncaughtException(Thread thread, Throwable throwable)
    {
        thread.getThreadGroup().uncaughtException(thread, throwable);
    }
}
