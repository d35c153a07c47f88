/*
 * On click, sets the static weatherOverlay flag, has the graph update its series flags, and then
 * starts the UsageGraphs_xlarge activity. The flag is set before updateSeriesFlags runs and before
 * the activity opens.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Intent;
import android.view.View;

class UsageGraphsOpenListener implements View.OnClickListener
{
	final UsageGraph_land_xlarge owner;

	UsageGraphsOpenListener(final UsageGraph_land_xlarge owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View view)
	{
		UsageGraph_land_xlarge.weatherOverlay = true;

		owner.updateSeriesFlags();

		final Intent i = new Intent(owner, UsageGraphs_xlarge.class);
		owner.startActivity(i);
	}
}
