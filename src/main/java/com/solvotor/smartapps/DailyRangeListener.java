package com.solvotor.smartapps;

import android.view.View;
import android.widget.Button;

/**
 * Switches to the daily range and resets the graph.
 */
class DailyRangeListener implements View.OnClickListener {

	final AppState activity;

	DailyRangeListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// Range types used here: 1 daily, 2 monthly, 3 yearly.
			activity.rangeType = 1;
			// The clicked button goes first in the array, followed by the others.
			AppState.selectButtons(activity, new Button[]{
					activity.dailyButton, activity.yearlyButton, activity.customButton, activity.monthlyButton});
			// Chart views are torn down only when the chart is not locked.
			if (activity.chartContainer != null && !activity.chartLocked) {
				activity.chartContainer.removeAllViewsInLayout();
				activity.clearGraphViews();
				activity.clearGraphState();
				activity.graphDrawn = false;
			}
			if (activity.loadingView != null && activity.loadingView.getVisibility() == View.VISIBLE) {
				activity.loadingView.setVisibility(View.GONE);
			}
			// Daily loads nothing itself: it resets the selection and graph state, and
			// clearSelection goes back to the thirty-day view.
			activity.selectionActive = false;
			activity.graphRequested = false;
			activity.clearSelection();
			activity.loadingView.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
