/*
 * Shows twelve months of monthly usage. It resets the request flags, marks tab 3 and computes a
 * month range that ends with the current month. It saves the old mode, switches to monthly and
 * clears the chart unless a load is running. It then either fetches that range or renders the
 * cached yearlyData list.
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
 * OneYearClickListener - Click listener for the 1 year button.
 */
class OneYearClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	OneYearClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@Override
	public void onClick(View v) {
		UsageGraphs_xlarge.monthlyRequested = false;
		UsageGraphs_xlarge.dailyRequested = false;
		UsageGraphs_xlarge.selectedTab = 3;
		// The button order differs per tab, and here thisYearButton leads the array.
		graphs.styleButtons(new Button[]{
			graphs.thisYearButton, graphs.thisMonthButton, graphs.moreButton, graphs.sixMonthsButton
		});
		Calendar endCalendar = Calendar.getInstance();
		int endYear = endCalendar.get(Calendar.YEAR);
		int endMth = endCalendar.get(Calendar.MONTH)+1;
		// The month passed here is 1-based, so the calendar moves one month ahead. With 15 Mar
		// 2014 this gives 1 Apr 2014, and minus one year gives 1 Apr 2013. The range becomes
		// "4/2013" to "3/2014", twelve months inclusive.
		endCalendar.set(endYear, endMth, 1);
		Date endDate = endCalendar.getTime();
		endCalendar.setTime(endDate);
		endCalendar.add(Calendar.YEAR, -1);
		int startYear = endCalendar.get(Calendar.YEAR);
		int startMth = endCalendar.get(Calendar.MONTH)+1;
		// previousMode is what LoadDailyDataTask restores when a daily request finds nothing.
		UsageGraphs_xlarge.previousMode = UsageGraphs_xlarge.dataMode;
		UsageGraphs_xlarge.dataMode = "monthly";
		UsageGraphs_xlarge.hasBackButton = false;
		// The chart and checkboxes are cleared only when a container exists and no load is in
		// progress.
		if (graphs.chartContainer != null && !graphs.isLoading) {
			graphs.chartContainer.removeAllViewsInLayout();
			graphs.hideAllCheckBoxes();
			graphs.resetCheckBoxes();
			graphs.graphShown = false;
		}
		if (graphs.backButton != null && graphs.backButton.getVisibility() == View.VISIBLE) {
			graphs.backButton.setVisibility(View.GONE);
		}
		// The cache key ends with the trimmed session token. A missing key reads as No Data and
		// triggers a fetch with range strings like 4/2013 and 3/2014.
		if (graphs.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {
			UsageDataFetchTask usageDataFetchTask = new UsageDataFetchTask(graphs, graphs, new String[] {
					startMth + "/" + startYear, endMth + "/" + endYear}, "monthly");
			usageDataFetchTask.execute(new Integer[0]);
		} else {
			try {
				// Unlike the six-month listener, this shows the whole cached list unfiltered; any
				// failure here is swallowed and nothing is rendered.
				UsageGraphs_xlarge.monthlyData = (ArrayList<HashMap<String, String>>)
						UsageGraphs_xlarge.deserializeFromString(graphs.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data"));
				UsageGraphs_xlarge.currentData = UsageGraphs_xlarge.monthlyData;
				graphs.refreshViewState();
				graphs.renderChart();
				// hourlyResponse is cleared only after a render succeeds.
				UsageGraphs_xlarge.hourlyResponse = null;
			} catch (Exception ex) {
			}
		}
	}
}
