package com.solvotor.smartapps.xlarge;

/**
 * Shows the failure toast from a new thread instead of the thread that threw.
 */
class LocationsExceptionHandler implements Thread.UncaughtExceptionHandler {

    final MenuLocations_xlarge activity;

    LocationsExceptionHandler(MenuLocations_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread arg0, Throwable arg1) {
        new LocationsFailureToastThread(this).start();
        arg0.getThreadGroup().uncaughtException(arg0, arg1);
    }
}
