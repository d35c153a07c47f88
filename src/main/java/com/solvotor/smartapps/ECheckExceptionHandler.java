/*
 * Hands every uncaught exception to the thread's ThreadGroup, the same path a thread takes with no
 * handler of its own.
 */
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

    public void uncaughtException(Thread thread, Throwable throwable)
    {
        thread.getThreadGroup().uncaughtException(thread, throwable);
    }
}
