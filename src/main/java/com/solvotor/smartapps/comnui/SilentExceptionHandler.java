package com.solvotor.smartapps.comnui;

/**
 * Uncaught exceptions are passed on to the default handler.
 */
class SilentExceptionHandler implements Thread.UncaughtExceptionHandler {
	final BudgetBillingUI ui;

	SilentExceptionHandler(final BudgetBillingUI ui) {
		this.ui = ui;
	}
	
	
	@Override
	public void uncaughtException(final Thread thread, final Throwable throwable) { thread.getThreadGroup().uncaughtException(thread, throwable); }
}
