package com.solvotor.smartapps.actvtmangngservs;

/**
 * Installed by BaseDialogFragment. Every uncaught exception on its thread is passed on to the
 * default handler.
 */
class SilentCrashHandler implements Thread.UncaughtExceptionHandler {

    final BaseDialogFragment owner;

    SilentCrashHandler(BaseDialogFragment callingDialog) {
        owner = callingDialog;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        thread.getThreadGroup().uncaughtException(thread, ex);
    }

}
