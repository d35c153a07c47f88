package com.solvotor.smartapps;

// Silently swallows uncaught exceptions
class SplashExceptionHandler implements Thread.UncaughtExceptionHandler {
    final Splash splash;

    SplashExceptionHandler(Splash parent) {
        splash = parent;
    }

    /**
     * Nothing is logged or rethrown here.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }
}
