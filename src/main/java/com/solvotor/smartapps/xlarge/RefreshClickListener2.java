package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * RefreshClickListener2 - Clears the scroll and daily flags and opens the usage popup.
 */
class RefreshClickListener2 implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	RefreshClickListener2(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View v) {
		// Both flags are cleared before the popup opens, as the range listeners do.
		UsageGraphs_xlarge.monthlyRequested = false;
		UsageGraphs_xlarge.dailyRequested = false;
		graphs.showUsagePopup();
	}
}
