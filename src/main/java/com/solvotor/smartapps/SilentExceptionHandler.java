package com.solvotor.smartapps;

class SilentExceptionHandler implements Thread.UncaughtExceptionHandler {

	final BudgetBillingFragment fragment;
    
    SilentExceptionHandler(BudgetBillingFragment fragment) {
       this.fragment = fragment;
    }

    /**
     * The empty body means any uncaught exception on the thread it is installed on is dropped.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }
}
