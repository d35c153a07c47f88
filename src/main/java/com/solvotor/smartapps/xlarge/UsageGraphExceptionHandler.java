package com.solvotor.smartapps.xlarge;

/**
 * Uncaught exceptions routed here are passed on to the default handler.
 */
class UsageGraphExceptionHandler implements Thread.UncaughtExceptionHandler
{
	final UsageGraph_land_xlarge owner;

	UsageGraphExceptionHandler(final UsageGraph_land_xlarge owner0)
	{
		super();
		this.owner = owner0;
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex)
	{
		thread.getThreadGroup().uncaughtException(thread, ex);
	}
}
