package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * ChartTypeOneClickListener - Selects the second date field and updates the chart mode.
 */
class ChartTypeOneClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	ChartTypeOneClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View view) {
		// Makes date field 1 active. Period spinner positions 1 and above use chart mode 0, and
		// position 0 uses mode 1.
		graphs.clickCount = 1;
		if (graphs.dateTypeSpinner.getSelectedItemPosition() >= 1) {
			graphs.showDialog(0);
		} else {
			graphs.showDialog(1);
		}
	}
}
