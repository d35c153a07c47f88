package com.solvotor.smartapps;

/**
 * Installed by WebPageFragment on the thread that sets up its view; uncaughtException passes the
 * exception on to the default handler.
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
		thread.getThreadGroup().uncaughtException(thread, throwable);
	}
}
