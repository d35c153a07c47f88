package com.solvotor.smartapps.comnui;

class AutoPayECheckExceptionHandler implements Thread.UncaughtExceptionHandler {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckExceptionHandler(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    /**
     * Uncaught exceptions that reach this handler go to the default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        thread.getThreadGroup().uncaughtException(thread, throwable);
    }
}
