package com.solvotor.smartapps;

/**
 * Passes every uncaught exception on to the default handler.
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
        paramThread.getThreadGroup().uncaughtException(paramThread, paramThrowable);
    }
}
