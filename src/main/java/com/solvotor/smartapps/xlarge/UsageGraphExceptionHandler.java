package com.solvotor.smartapps.xlarge;

/**
 * The body is empty, so uncaught exceptions routed here are ignored.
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
	}
}
