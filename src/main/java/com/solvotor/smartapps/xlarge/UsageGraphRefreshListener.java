/*
 * On click, shows a "Loading..." dialog and posts UsageGraphRefreshRunnable to a Handler on this
 * thread, so the graph change runs as a later message; the runnable receives the dialog and
 * dismisses it. Exceptions are ignored.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

class UsageGraphRefreshListener implements View.OnClickListener
{
	final UsageGraph_land_xlarge owner;

	UsageGraphRefreshListener(final UsageGraph_land_xlarge owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View view)
	{
		try
		{
			final ProgressDialog pd = new ProgressDialog(owner);
			pd.setMessage("Loading...");
			pd.show();

			new Handler().post(new UsageGraphRefreshRunnable(this, pd));
		}
		catch (final Exception e)
		{

		}
	}
}
