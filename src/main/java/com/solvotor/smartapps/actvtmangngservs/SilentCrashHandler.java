package com.solvotor.smartapps.actvtmangngservs;

/**
 * Installed by BaseDialogFragment. Every uncaught exception on its thread is dropped: not logged,
 * rethrown, or passed to another handler.
 */
class SilentCrashHandler implements Thread.UncaughtExceptionHandler {

    final BaseDialogFragment owner;

    SilentCrashHandler(BaseDialogFragment callingDialog) {
        owner = callingDialog;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Exceptions are deliberately ignored.
    }

}
