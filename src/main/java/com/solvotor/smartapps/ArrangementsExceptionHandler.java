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

    public void uncaughtException(Thread thread, Throwable throwable)
    {
        thread.getThreadGroup().uncaughtException(thread, throwable);
    }
}
