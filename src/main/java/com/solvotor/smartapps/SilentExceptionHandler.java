package com.solvotor.smartapps;

class SilentExceptionHandler implements Thread.UncaughtExceptionHandler {

	final BudgetBillingFragment fragment;
    
    SilentExceptionHandler(BudgetBillingFragment fragment) {
       this.fragment = fragment;
    }

    /**
     * Any uncaught exception on the thread it is installed on goes to the default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        thread.getThreadGroup().uncaughtException(thread, ex);
    }
}
