package com.solvotor.smartapps;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Loads yearly usage. Uses cached yearly data when available.
 */
class YearlyRangeListener implements View.OnClickListener {

	final AppState activity;

	YearlyRangeListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rangeType = 3;
		activity.selectionActive = false;
		activity.graphRequested = false;
		AppState.selectButtons(activity, new Button[]{
				activity.yearlyButton, activity.dailyButton, activity.customButton, activity.monthlyButton});
		Calendar cal = Calendar.getInstance();
		int endYear = cal.get(Calendar.YEAR);
		int endMonth = cal.get(Calendar.MONTH) + 1;
		int endDay = cal.get(Calendar.DATE);
		// Same one-month shift as the monthly listener. On 15 Mar 2024, cal becomes 1 Apr 2024;
		// minus a year gives Apr 2023, so the request is "4/2023" to "3/2024", which is 12 months.
		cal.set(endYear, endMonth, 1);
		cal.setTime(cal.getTime());
		cal.add(Calendar.YEAR, -1);
		int startYear = cal.get(Calendar.YEAR);
		int startMonth = cal.get(Calendar.MONTH) + 1;

		AppState.previousInterval = AppState.currentInterval;
		// Yearly also runs in "monthly" mode.
		AppState.currentInterval = "monthly";
		activity.useCache = false;
		if (activity.chartContainer != null && !activity.chartLocked) {
			activity.chartContainer.removeAllViewsInLayout();
			activity.clearGraphViews();
			activity.clearGraphState();
			activity.graphDrawn = false;
		}
		if (activity.loadingView != null && activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.setVisibility(View.GONE);
		}

		String cachedYearly = activity.prefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data");
		if (!cachedYearly.equals("No Data")) {
			// The cached yearly list is shown whole, without filtering by range. On a failure
			// the loader fetches the yearly data instead.
			try {
				activity.yearlyRows = (ArrayList<HashMap<String, String>>) AppState
						.deserialize(activity.prefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data"));
				AppState.graphData = activity.yearlyRows;
				activity.populateChart();
				activity.updateTable();
				activity.chartView = null;
			} catch (Exception e) {
				UsageGraphLoader task = new UsageGraphLoader(activity, activity.getActivity(),
						new String[]{startMonth + "/" + startYear, endMonth + "/" + endYear}, "monthly");
				task.execute(new Integer[0]);
			}
		} else {
			UsageGraphLoader task = new UsageGraphLoader(activity,
					activity.getActivity(),
					new String[]{
							startMonth + "/" + startYear,
							endMonth + "/" + endYear
					},
					"monthly");
			task.execute(new Integer[0]);
		}
	}
}
