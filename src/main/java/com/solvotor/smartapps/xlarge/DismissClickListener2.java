package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * DismissClickListener2 - Click listener that dismisses the preview dialog.
 */
class DismissClickListener2 implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	DismissClickListener2(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View v) {
		// This closes the preview without saving. chartBitmap is left as it is.
		graphs.previewDialog.dismiss();
	}
}
