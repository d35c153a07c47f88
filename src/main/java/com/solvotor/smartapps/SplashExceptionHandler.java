package com.solvotor.smartapps;

// Passes uncaught exceptions on to the default handler
class SplashExceptionHandler implements Thread.UncaughtExceptionHandler {
    final Splash splash;

    SplashExceptionHandler(Splash parent) {
        splash = parent;
    }

    /**
     * The default handler gets the exception; where there is none, it is printed.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        thread.getThreadGroup().uncaughtException(thread, ex);
    }
}
