/*
 * Loads monthly usage for the six months through the current one. It switches the interval to
 * "monthly", remembering the previous one, and clears the chart unless it is locked. It then
 * filters the cached yearly rows, or calls UsageGraphLoader with "M/yyyy" bounds when there is no
 * cache, reading fails, or every matched month's TOTAL_KWH is "NaN".
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Loads monthly usage, preferring cached data that matches the range.
 */
class MonthlyRangeListener implements View.OnClickListener {

	final AppState activity;

	MonthlyRangeListener(AppState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rangeType = 2;
		activity.selectionActive = false;
		activity.graphRequested = false;
		AppState.selectButtons(activity, new Button[]{
				activity.monthlyButton, activity.dailyButton, activity.yearlyButton, activity.customButton});
		Calendar cal = Calendar.getInstance();
		int endYear = cal.get(Calendar.YEAR);
		int endMonth = cal.get(Calendar.MONTH) + 1;
		int endDay = cal.get(Calendar.DATE);
		// endMonth is 1-based but is set as a 0-based month, so cal moves one month ahead. On 15
		// Mar 2024, cal becomes 1 Apr 2024; minus 6 gives Oct 2023, so the request is "10/2023"
		// to "3/2024".
		cal.set(endYear, endMonth, 1);
		cal.setTime(cal.getTime());
		cal.add(Calendar.MONTH, -6);
		int startYear = cal.get(Calendar.YEAR);
		int startMonth = cal.get(Calendar.MONTH) + 1;

		// The interval is saved before being overwritten, because LoadUsageTask's no-data path
		// restores previousInterval.
		AppState.previousInterval = AppState.currentInterval;
		AppState.currentInterval = "monthly";
		activity.useCache = false;
		// The chart is torn down only when the container exists and chartLocked is false.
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
			// Any failure here, such as a bad cache or a missing TOTAL_KWH, falls back to the
			// loader.
			try {
				activity.yearlyRows = (ArrayList<HashMap<String, String>>) AppState
						.deserialize(activity.prefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data"));
				// loopCal starts five months back, and six steps reach the current month. In March
				// 2024 that is 10/2023 through 3/2024, matched against unpadded MONTHYEAR. Only
				// the first row per month is kept, and months with no row are skipped, so rows may
				// hold fewer than six.
				Calendar loopCal = Calendar.getInstance();
				loopCal.add(Calendar.MONTH, -5);
				ArrayList<HashMap<String, String>> rows = new ArrayList<>();
				int count = 1;
				while (count <= 6) {
					int month = loopCal.get(Calendar.MONTH) + 1;
					int year = loopCal.get(Calendar.YEAR);
					loopCal.setTime(loopCal.getTime());
					loopCal.add(Calendar.MONTH, 1);
					for (HashMap<String, String> row : activity.yearlyRows) {
						String monthYear = month + "/" + year;
						if (row.get("MONTHYEAR").equalsIgnoreCase(monthYear)) {
							rows.add(row);
							break;
						}
					}
					count++;
				}
				int nanCount = 0;
				for (HashMap<String, String> row : rows) {
					if (row.get("TOTAL_KWH").equalsIgnoreCase("NaN")) {
						nanCount++;
					}
				}
				// When rows is empty, 0 equals 0, so no matched months also leads to the loader.
				if (rows.size() == nanCount) {
					UsageGraphLoader task = new UsageGraphLoader(activity,
							activity.getActivity(),
							new String[]{
									startMonth + "/" + startYear,
									endMonth + "/" + endYear
							},
							"monthly");
					task.execute(new Integer[0]);
				} else {
					// yearlyRows is replaced by the six filtered months as well.
					AppState.graphData = rows;
					activity.yearlyRows = rows;
					activity.populateChart();
					activity.updateTable();
					activity.chartView = null;
				}
			} catch (Exception e) {
				// A failed read or a missing key falls back to the same request as the no-cache
				// branch.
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
