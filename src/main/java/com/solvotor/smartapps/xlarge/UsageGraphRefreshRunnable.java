/*
 * Moves the usage graph to another view according to the static dataMode and its flags, hides the
 * back button once the mode is monthly, dismisses the loading dialog and, unless
 * AppConfig2.skipRefresh is set, lays out the checkboxes again. dialogOpen is set on the graph
 * first.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.view.View;

import com.solvotor.smartapps.AppConfig2;

class UsageGraphRefreshRunnable implements Runnable
{
	final UsageGraphRefreshListener owner;
	final ProgressDialog pd;

	UsageGraphRefreshRunnable(final UsageGraphRefreshListener owner, final ProgressDialog pd)
	{
		super();
		this.owner = owner;
		this.pd = pd;
	}

	@Override
	public void run()
	{
		owner.owner.dialogOpen = true;

		// In minutes mode, keepTemp gives the 15-minute view, keepCdDays the 30-minute view,
		// scrolledToEnd the hourly view, and otherwise the daily view, checked in that order.
		if (UsageGraph_land_xlarge.dataMode.equals("minutes"))
		{
			if (UsageGraph_land_xlarge.keepTemp)
				owner.owner.show15MinutesView();
			else if (UsageGraph_land_xlarge.keepCdDays)
				owner.owner.show30MinutesView();
			else if (UsageGraph_land_xlarge.scrolledToEnd)
				owner.owner.showHourlyView();
			else
				owner.owner.showDailyView();
		}
		else if (UsageGraph_land_xlarge.dataMode.equals("15minutes"))
		{
			// Example: in "15minutes" mode with keepCdDays false and scrolledToEnd true, the
			// hourly view is shown.
			if (UsageGraph_land_xlarge.keepCdDays)
				owner.owner.show30MinutesView();
			else if (UsageGraph_land_xlarge.scrolledToEnd)
				owner.owner.showHourlyView();
			else
				owner.owner.showDailyView();
		}
		else if (UsageGraph_land_xlarge.dataMode.equals("30minutes"))
		{
			if (UsageGraph_land_xlarge.scrolledToEnd)
				owner.owner.showHourlyView();
			else
				owner.owner.showDailyView();
		}
		else if (UsageGraph_land_xlarge.dataMode.equals("hourly"))
			owner.owner.showDailyView();
		else if (UsageGraph_land_xlarge.dataMode.equals("daily"))
			owner.owner.showMonthlyView();

		// Checked after the view change, so it reads dataMode as it stands once that change has
		// run.
		if (UsageGraph_land_xlarge.dataMode.equals("monthly"))
			owner.owner.backButton.setVisibility(View.GONE);

		if (pd != null)
			pd.dismiss();

		if (!AppConfig2.skipRefresh)
			owner.owner.layoutCheckBoxes();
	}
}
