package com.solvotor.smartapps;

/**
 * Prints the stack trace of any uncaught exception and does nothing else.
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
        paramThrowable.printStackTrace();
    }
}
