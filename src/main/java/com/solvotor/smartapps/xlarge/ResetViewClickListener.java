/*
 * Returns to the thirty-day view. It marks tab 1, restyles the buttons with thisMonthButton first,
 * clears both request flags and clears the chart unless a load is running. It then hides the back
 * button and calls loadThirtyDays.
 */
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
		// Any exception, including one from loadThirtyDays, is printed and otherwise ignored.
		try {
			UsageGraphs_xlarge.selectedTab = 1;
			graphs.styleButtons(new Button[]{
				graphs.thisMonthButton, graphs.thisYearButton, graphs.moreButton, graphs.sixMonthsButton
			});
			UsageGraphs_xlarge.monthlyRequested = false;
			UsageGraphs_xlarge.dailyRequested = false;
			// Clearing is skipped while a load runs or when the container is missing.
			if (graphs.chartContainer != null && !graphs.isLoading) {
				graphs.chartContainer.removeAllViewsInLayout();
				graphs.hideAllCheckBoxes();
				graphs.resetCheckBoxes();
				graphs.graphShown = false;
			}
			if (graphs.backButton != null && graphs.backButton.getVisibility() == View.VISIBLE) {
				graphs.backButton.setVisibility(View.GONE);
			}
			graphs.loadThirtyDays();
			// The back button is hidden again after loadThirtyDays returns.
			graphs.backButton.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
