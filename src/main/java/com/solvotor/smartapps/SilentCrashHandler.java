package com.solvotor.smartapps;

/**
 * Passes uncaught exceptions on to the default handler.
 */
class SilentCrashHandler implements Thread.UncaughtExceptionHandler {
        SilentCrashHandler(AppState appState) { this.owner = appState; }
        public void uncaughtException(Thread thread, Throwable throwable) { thread.getThreadGroup().uncaughtException(thread, throwable); }

        final AppState owner;
    }
