package com.solvotor.smartapps.comnui;

/**
 * Uncaught exceptions are discarded here; the thread and throwable are ignored.
 */
class SilentExceptionHandler implements Thread.UncaughtExceptionHandler {
	final BudgetBillingUI ui;

	SilentExceptionHandler(final BudgetBillingUI ui) {
		this.ui = ui;
	}
	
	
	@Override
	public void uncaughtException(final Thread thread, final Throwable throwable) {}
}
