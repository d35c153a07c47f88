/*
 * Click listener that, for any view it is attached to, calls updateCheckDrawables on the usage
 * graphs screen.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class UsageGraphsClickListener implements View.OnClickListener {
	final UsageGraphs_xlarge graphs;

	UsageGraphsClickListener(UsageGraphs_xlarge parent) {
		graphs = parent;
	}

	public void onClick(View parent) {
		graphs.updateCheckDrawables();
	}
}
