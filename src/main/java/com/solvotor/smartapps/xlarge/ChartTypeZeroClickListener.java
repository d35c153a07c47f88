package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * ChartTypeZeroClickListener - Selects the first date field and updates the chart mode.
 */
class ChartTypeZeroClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	ChartTypeZeroClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View view) {
		// Makes date field 0 active. Period spinner positions 1 and above use chart mode 0, and
		// position 0 uses mode 1.
		graphs.clickCount = 0;
		if (graphs.dateTypeSpinner.getSelectedItemPosition() >= 1) {
			graphs.showDialog(0);
		} else {
			graphs.showDialog(1);
		}
	}
}
