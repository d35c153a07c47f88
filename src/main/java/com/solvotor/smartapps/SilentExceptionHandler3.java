package com.solvotor.smartapps;

/**
 * Installed by WebPageFragment on the thread that sets up its view; uncaughtException does nothing
 * with the exception.
 */
class SilentExceptionHandler3 implements Thread.UncaughtExceptionHandler
{
	final WebPageFragment fragment;
	
	SilentExceptionHandler3(WebPageFragment webpagefragment)
	{
		super();
		fragment = webpagefragment;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
	}
}
