package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * SaveAndDismissClickListener - Click listener for the save-and-dismiss button in the preview dialog.
 */
class SaveAndDismissClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	SaveAndDismissClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View v) {
		// The save runs before the dismiss, so the preview stays open until saving returns.
		graphs.saveChartImage(graphs.chartBitmap);
		graphs.previewDialog.dismiss();
	}
}
