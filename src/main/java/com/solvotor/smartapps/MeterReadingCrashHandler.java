package com.solvotor.smartapps;

class MeterReadingCrashHandler implements Thread.UncaughtExceptionHandler {

    final MeterReadingFragment fragment;
    
    MeterReadingCrashHandler( MeterReadingFragment fragment ) {
        this.fragment = fragment;
    }
    /**
     * Does nothing, so uncaught exceptions on the thread it is installed on are dropped silently.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {}
}
