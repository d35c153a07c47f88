/*
 * Uncaught-exception handler for the locations screen. It starts a thread that toasts a
 * communication failure, then passes the exception on to the thread group's handling.
 */
package com.solvotor.smartapps.xlarge;

class LocationsExceptionHandler implements Thread.UncaughtExceptionHandler {

    final MenuLocations_xlarge activity;

    LocationsExceptionHandler(MenuLocations_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new LocationsFailureToastThread(this).start();
        thread.getThreadGroup().uncaughtException(thread, ex);
    }
}
