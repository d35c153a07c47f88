package com.solvotor.smartapps;

class MeterReadingCrashHandler implements Thread.UncaughtExceptionHandler {

    final MeterReadingFragment fragment;
    
    MeterReadingCrashHandler( MeterReadingFragment fragment ) {
        this.fragment = fragment;
    }
    /**
     * Uncaught exceptions on the thread it is installed on go to the default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) { thread.getThreadGroup().uncaughtException(thread, ex); }
}
