/*
 * Uncaught-exception handler that the history fragment installs on its thread. It hands each
 * exception straight to the thread's ThreadGroup, which applies its usual handling.
 */
package com.solvotor.smartapps;

class PaymentHistoryExceptionHandler implements Thread.UncaughtExceptionHandler 
	{
	
		final PaymentHistoryFragment fragment;
		PaymentHistoryExceptionHandler( PaymentHistoryFragment fragment) {
			this.fragment = fragment;
	    }
	
		@Override
		public void uncaughtException(Thread thread, Throwable exception) 
		{
			thread.getThreadGroup().uncaughtException(thread, exception);
		}

	}
