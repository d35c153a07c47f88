package com.solvotor.smartapps.xlarge;

/**
 * Receives uncaught exceptions and passes them on to the previous default handler.
 */
class MeterReadExceptionHandler implements Thread.UncaughtExceptionHandler {

    final MeterReadConf_xlarge activity;

    private final Thread.UncaughtExceptionHandler previousHandler;

    MeterReadExceptionHandler(MeterReadConf_xlarge activity) {
        this.activity = activity;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable arg1) {
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, arg1);
        } else {
            arg1.printStackTrace();
        }
    }
}
