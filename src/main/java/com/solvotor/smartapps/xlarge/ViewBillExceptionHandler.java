/*
 * Uncaught-exception handler for the bill screen that starts a thread to toast the error's
 * message, then passes the error on to the thread group's default handling.
 */
package com.solvotor.smartapps.xlarge;

class ViewBillExceptionHandler implements Thread.UncaughtExceptionHandler {
	final ViewMyBill_xlarge bill;

	ViewBillExceptionHandler(ViewMyBill_xlarge parent) {
		bill = parent;
	}

	public void uncaughtException(Thread thread, Throwable error) {
		new ExceptionToastThread(this, error).start();
		thread.getThreadGroup().uncaughtException(thread, error);
	}
}
