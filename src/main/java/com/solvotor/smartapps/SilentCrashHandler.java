package com.solvotor.smartapps;

/**
 * Drops uncaught exceptions: nothing is logged, rethrown or passed on.
 */
class SilentCrashHandler implements Thread.UncaughtExceptionHandler {
        SilentCrashHandler(AppState appState) { this.owner = appState; }
        public void uncaughtException(Thread thread, Throwable throwable) {}

        final AppState owner;
    }
