package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.Button;

/**
 * ResetViewClickListener - Click listener for the reset view button.
 */
class ResetViewClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	ResetViewClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View v) {
		// Any exception, including one from loadSavedData, is printed and otherwise ignored.
		try {
			UsageGraphs_xlarge.activeTab = 1;
			// As in the other range listeners, the button for the active tab comes first.
			UsageGraphs_xlarge.styleRangeButtons(graphs, new Button[]{
				graphs.dailyButton, graphs.firstPeriodButton, graphs.hourlyButton, graphs.fourthPeriodButton
			});
			UsageGraphs_xlarge.isScrolled = false;
			UsageGraphs_xlarge.dailyTouFlag = false;
			// The chart is cleared only when nothing is loading.
			if (graphs.chartLayout != null && !graphs.isLoading) {
				graphs.chartLayout.removeAllViewsInLayout();
				graphs.hideControls();
				graphs.resetCheckBoxes();
				graphs.chartDrawn = false;
			}
			if (graphs.backButton != null && graphs.backButton.getVisibility() == View.VISIBLE) {
				graphs.backButton.setVisibility(View.GONE);
			}
			graphs.loadSavedData();
			graphs.backButton.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
