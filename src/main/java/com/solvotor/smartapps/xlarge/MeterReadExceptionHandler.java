package com.solvotor.smartapps.xlarge;

/**
 * Receives uncaught exceptions and passes them on to the default handler.
 */
class MeterReadExceptionHandler implements Thread.UncaughtExceptionHandler {

    final MeterReadConf_xlarge activity;

    MeterReadExceptionHandler(MeterReadConf_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        thread.getThreadGroup().uncaughtException(thread, ex);
    }
}
