package com.solvotor.smartapps.comnui;

class AutoPayECheckExceptionHandler implements Thread.UncaughtExceptionHandler {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckExceptionHandler(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    /**
     * Empty body: uncaught exceptions that reach this handler are ignored.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
