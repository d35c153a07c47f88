/*
 * Shows the last six months of monthly usage. It resets the request flags, marks tab 2, computes
 * the range, saves the old mode, switches to monthly and clears the chart unless a load is
 * running. With no cached yearlyData it fetches the range. Otherwise it picks the six cached
 * months and renders them, or fetches anyway when every picked month's total is NaN.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.Button;

import com.solvotor.smartapps.AppConfig2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * SixMonthsClickListener - Click listener for the 6 months button.
 */
class SixMonthsClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	SixMonthsClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View v) {
		UsageGraphs_xlarge.monthlyRequested = false;
		UsageGraphs_xlarge.dailyRequested = false;
		UsageGraphs_xlarge.selectedTab = 2;
		graphs.styleButtons(new Button[]{
			graphs.sixMonthsButton, graphs.thisMonthButton, graphs.thisYearButton, graphs.moreButton
		});
		Calendar endCalendar = Calendar.getInstance();
		int endYear = endCalendar.get(Calendar.YEAR);
		int endMth = endCalendar.get(Calendar.MONTH)+1;
		// The month passed here is 1-based, so the calendar moves one month ahead. With 15 Mar
		// 2014 this gives 1 Apr 2014, and minus six months gives 1 Oct 2013. The range becomes
		// "10/2013" to "3/2014", six months inclusive.
		endCalendar.set(endYear, endMth, 1);
		Date endDate = endCalendar.getTime();
		endCalendar.setTime(endDate);
		endCalendar.add(Calendar.MONTH, -6);
		int startYear = endCalendar.get(Calendar.YEAR);
		int startMth = endCalendar.get(Calendar.MONTH)+1;
		UsageGraphs_xlarge.previousMode = UsageGraphs_xlarge.dataMode;
		UsageGraphs_xlarge.dataMode = "monthly";
		UsageGraphs_xlarge.hasBackButton = false;
		if (graphs.chartContainer != null && !graphs.isLoading) {
			graphs.chartContainer.removeAllViewsInLayout();
			graphs.hideAllCheckBoxes();
			graphs.resetCheckBoxes();
			graphs.graphShown = false;
		}
		if (graphs.backButton != null && graphs.backButton.getVisibility() == View.VISIBLE) {
			graphs.backButton.setVisibility(View.GONE);
		}
		if (graphs.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {
			UsageDataFetchTask usageDataFetchTask = new UsageDataFetchTask(graphs, graphs, new String[] {
					startMth + "/" + startYear, endMth + "/" + endYear}, "monthly");
			usageDataFetchTask.execute(new Integer[0]);
		} else {
			try {
				UsageGraphs_xlarge.monthlyData = (ArrayList<HashMap<String, String>>)
						UsageGraphs_xlarge.deserializeFromString(graphs.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data"));
				// The filter starts five months back so that six steps end on the current month;
				// on 15 Mar 2014 the keys run from 10/2013 through 3/2014, unpadded, to match
				// MONTHYEAR.
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.MONTH, -5);
				ArrayList<HashMap<String, String>> tempData = new ArrayList<HashMap<String, String>>();
				for (int x = 1; x <= 6; x++) {
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH) + 1;
					Date recDate = calendar.getTime();
					calendar.setTime(recDate);
					calendar.add(Calendar.MONTH, 1);
					// Only the first record for each month is kept, so tempData holds at most six
					// entries, oldest first.
					for (HashMap<String, String> tempHashMap : UsageGraphs_xlarge.monthlyData) {
						String TotalTm = tempHashMap.get("MONTHYEAR");
						if (TotalTm.equalsIgnoreCase(month + "/" + year)) {
							tempData.add(tempHashMap);
							break;
						}
					}
				}
				// Counts the months whose TOTAL_KWH is NaN, ignoring case. A record lacking
				// MONTHYEAR or TOTAL_KWH throws, and the empty catch then ends the click with
				// nothing shown.
				int count = 0;
				for (HashMap<String, String> tempHashMap : tempData) {
					String TotalTm = tempHashMap.get("TOTAL_KWH");
					if (TotalTm.equalsIgnoreCase("NaN")) {count++;}
				}
				// Fetches when every picked month is NaN, and also when no month matched, since
				// then size and count are both 0.
				if (tempData.size() == count) {
					UsageDataFetchTask usageDataFetchTask = new UsageDataFetchTask(graphs, graphs, new String[] {
							startMth + "/" + startYear, endMth + "/" + endYear}, "monthly");
					usageDataFetchTask.execute(new Integer[0]);
				} else {
					UsageGraphs_xlarge.currentData = tempData;
					// monthlyData is overwritten with the six-month subset, so later readers of
					// that field no longer see the full cached list.
					UsageGraphs_xlarge.monthlyData = tempData;
					graphs.refreshViewState();
					graphs.renderChart();
					UsageGraphs_xlarge.hourlyResponse = null;
				}
			} catch (Exception ex) {
			}
		}
	}
}
