package com.solvotor.smartapps.xlarge;

/**
 * Receives uncaught exceptions and ignores them, with no toast or logging.
 */
class MeterReadExceptionHandler implements Thread.UncaughtExceptionHandler {

    final MeterReadConf_xlarge activity;

    MeterReadExceptionHandler(MeterReadConf_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable arg1) {
    }
}
