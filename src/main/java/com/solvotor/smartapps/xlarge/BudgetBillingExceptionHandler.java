/*
 * Passes each uncaught exception for the budget billing screen on to the thread's ThreadGroup,
 * which hands it to its parent group or the default handler.
 */
package com.solvotor.smartapps.xlarge;

class BudgetBillingExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Member variables
	final BudgetBilling_xlarge billingScreen;

	// Constructor
	BudgetBillingExceptionHandler(BudgetBilling_xlarge billingScreen) {

		this.billingScreen = billingScreen;

	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		thread.getThreadGroup().uncaughtException(thread, exception);
	}

}
