package com.solvotor.smartapps;

/**
 * Passes any uncaught exception on to the default handler, or prints it if there is none.
 */
class ArrangementsExceptionHandler
        implements Thread.UncaughtExceptionHandler
{
    final ArrangementsFragment arrangementsFragment;

    ArrangementsExceptionHandler(ArrangementsFragment arrangementsFragment)
    {
        this.arrangementsFragment = arrangementsFragment;
    }

    public void uncaughtException(Thread paramThread, Throwable paramThrowable)
    {
        paramThread.getThreadGroup().uncaughtException(paramThread, paramThrowable);
    }
}
