package com.solvotor.smartapps;

class PaymentHistoryExceptionHandler implements Thread.UncaughtExceptionHandler 
	{
	
		final PaymentHistoryFragment fragment;
		private final Thread.UncaughtExceptionHandler previousHandler;
		PaymentHistoryExceptionHandler( PaymentHistoryFragment fragment) {
			this.fragment = fragment;
			this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	    }
	
		@Override
		public void uncaughtException(Thread thread, Throwable exception) 
		{
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, exception);
			} else {
				exception.printStackTrace();
			}
		}

	}
