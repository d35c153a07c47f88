/*
 * Snapshots the main relative layout into the activity's chartBitmap field and then shows the
 * capture preview.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.RelativeLayout;

import com.solvotor.smartapps.R;

/**
 * CaptureLayoutClickListener - Click listener for the capture/camera button.
 */
class CaptureLayoutClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	CaptureLayoutClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View v) {
		RelativeLayout mainLayout = (RelativeLayout) graphs.findViewById(R.id.mainrellayout);
		// Stored on the activity rather than locally because the save-and-dismiss listener later
		// passes graphs.chartBitmap to saveChartImage.
		graphs.chartBitmap = graphs.captureView(mainLayout);
		graphs.showCapturePreview();
	}
}
