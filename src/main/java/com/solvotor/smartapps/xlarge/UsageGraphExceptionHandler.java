package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exceptions routed here are passed on to the default handler.
 */
class UsageGraphExceptionHandler implements Thread.UncaughtExceptionHandler
{
	final UsageGraph_land_xlarge owner;

	UsageGraphExceptionHandler(final UsageGraph_land_xlarge owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex)
	{
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
