package com.solvotor.smartapps;

/**
 * Swallows every uncaught exception with no output.
 */
class ECheckExceptionHandler
        implements Thread.UncaughtExceptionHandler
{
    final AutoPayEcheckFragment eCheckFragment;

    ECheckExceptionHandler(AutoPayEcheckFragment eCheckFragment)
    {
        this.eCheckFragment = eCheckFragment;
    }

    public void uncaughtException(Thread paramThread, Throwable paramThrowable)
    {
    }
}
