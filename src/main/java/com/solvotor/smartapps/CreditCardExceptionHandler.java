package com.solvotor.smartapps;

/**
 * Swallows every uncaught exception with no output.
 */
class CreditCardExceptionHandler
        implements Thread.UncaughtExceptionHandler
{
    final AutoPayCreditCardFragment creditCardFragment;

    CreditCardExceptionHandler(AutoPayCreditCardFragment creditCardFragment)
    {
        this.creditCardFragment = creditCardFragment;
    }

    public void uncaughtException(Thread paramThread, Throwable paramThrowable)
    {
    }
}
