/*
 * Builds the daily series for a selected day range from per-month caches kept in preferences, or
 * falls back to a server fetch. doInBackground decides hasData and hasDailyData, and on success it
 * fills the shared static currentData, registerCount, weatherItems and chartItems. onPostExecute
 * reads those flags on the UI thread. With data it loads names and labels and renders the chart;
 * with an empty month it shows a message and restores previousMode and previousData. Without data
 * it starts a daily UsageDataFetchTask using the text of the date fields.
 */
package com.solvotor.smartapps.xlarge;

import android.os.AsyncTask;
import android.view.View;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * LoadDailyDataTask - Background task to load and filter daily data from cache.
 */
class LoadDailyDataTask extends AsyncTask<Integer, Void, Integer> {

	final UsageGraphs_xlarge graphs;

	/**
	 * These calendars are filled from the 1-based month parameters, hence the minus one when each
	 * is set.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	Calendar selStartCalendar = Calendar.getInstance();
	Calendar selEndCalendar = Calendar.getInstance();
	Calendar lastCalendar = Calendar.getInstance();
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes those writes visible on
	 * the UI thread.
	 */
	boolean hasData = false;
	/**
	 * Cleared when the cached month lists for the selection hold no records.
	 */
	boolean hasDailyData = true;

	/**
	 * Months are 1-based, as in the unpadded month/year cache keys such as 3/2014.
	 */
	final int selStartDay, selStartMonth, selStartYear;
	final int selEndDay, selEndMonth, selEndYear;
	final int startDay, startMonth, startYear;
	final int endDay, endMonth, endYear;

	LoadDailyDataTask(UsageGraphs_xlarge graphs, int startYear, int startMonth, int startDay,
			int endYear, int endMonth, int endDay, int selStartYear, int selStartMonth,
			int selStartDay, int selEndYear, int selEndMonth, int selEndDay) {
		this.graphs = graphs;
		this.startYear = startYear;
		this.startMonth = startMonth;
		this.startDay = startDay;
		this.endYear = endYear;
		this.endMonth = endMonth;
		this.endDay = endDay;
		this.selStartYear = selStartYear;
		this.selStartMonth = selStartMonth;
		this.selStartDay = selStartDay;
		this.selEndYear = selEndYear;
		this.selEndMonth = selEndMonth;
		this.selEndDay = selEndDay;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		try {
			// Each run starts with hasData false, and onPostExecute fetches from the server
			// whenever it ends false.
			hasData = false;

			if (!hasData) {
				hasData = false;
			} else {
				// In this branch the mode switches to daily before any data is read.
				UsageGraphs_xlarge.dataMode = "daily";
				UsageGraphs_xlarge.dailyStartDate = graphs.settingsPrefs.getString("dailyStDate", "");
				UsageGraphs_xlarge.dailyEndDate = graphs.settingsPrefs.getString("dailyEndDate", "");

				startCalendar.set(startYear, startMonth-1, startDay);
				endCalendar.set(endYear, endMonth-1, endDay);
				selStartCalendar.set(selStartYear, selStartMonth-1, selStartDay);
				selEndCalendar.set(selEndYear, selEndMonth-1, selEndDay);

				try {
					// Each cache key joins a fixed prefix and the trimmed session token, and a
					// missing entry reads as No Data. Any deserialization failure is printed and
					// leaves the previous maps in place.
					graphs.yearUsageByMonth = (HashMap<String, ArrayList<HashMap<String, String>>>)
							UsageGraphs_xlarge.deserializeFromString(graphs.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
					UsageGraphs_xlarge.registerCountMap = (HashMap<String, Integer>)
							UsageGraphs_xlarge.deserializeFromString(graphs.yearUsagePrefs.getString("maxNoOfRegsMap " + AppConfig2.sessionToken.trim(), "No Data"));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Data counts as cached only when four things hold: the start month's key exists,
				// the stored string is real, the selection starts on or after the start date, and
				// it ends strictly before the end date.
				if (graphs.yearUsageByMonth != null && graphs.yearUsageByMonth.containsKey(selStartMonth + "/" + selStartYear) &&
						!graphs.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data") &&
						(selStartCalendar.after(startCalendar) || selStartCalendar.equals(startCalendar)) &&
						selEndCalendar.before(endCalendar)) {
					hasData = true;
					lastCalendar = selStartCalendar;
					ArrayList<HashMap<String, String>> tempArrayList = new ArrayList<HashMap<String, String>>();
					ArrayList<HashMap<String, String>> chartRecordsArrayList = new ArrayList<HashMap<String, String>>();
					ArrayList<HashMap<String, String>> nextMonthChartRecordsArrayList = new ArrayList<HashMap<String, String>>();
					try {
						graphs.yearWeatherByMonth = (HashMap<String, ArrayList<HashMap<String, String>>>)
								UsageGraphs_xlarge.deserializeFromString(graphs.yearWeatherPrefs.getString("12MonthsWhethrData " + AppConfig2.sessionToken.trim(), "No Data"));
						graphs.yearChartByMonth = (HashMap<String, ArrayList<HashMap<String, String>>>)
								UsageGraphs_xlarge.deserializeFromString(graphs.yearChartPrefs.getString("12MonthsChrtsData " + AppConfig2.sessionToken.trim(), "No Data"));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Single month: each day from selStartDay through selEndDay is zero-padded
					// into MM/dd/yyyy and compared with DAILYTIMESTAMP; for example, month 3, day
					// 5, year 2014 gives 03/05/2014.
					if (selStartMonth == selEndMonth && selStartYear == selEndYear) {
						ArrayList<HashMap<String, String>> mthlyDataList = graphs.yearUsageByMonth.get(selEndMonth + "/" + selEndYear);
						if (mthlyDataList.size() > 0) {
							// Each day keeps only its first matching record, so days without a
							// record are skipped and the list stays in day order.
							for (int i = selStartDay; i <= selEndDay; i++) {
								for (HashMap<String, String> tempHashMap : mthlyDataList) {
									String mthIntxt = selEndMonth < 10 ? ("0" + selEndMonth) : String.valueOf(selEndMonth);
									String dayTxt = i < 10 ? ("0" + i) : String.valueOf(i);
									String comStr = (mthIntxt + "/" + dayTxt + "/" + selStartCalendar.get(Calendar.YEAR));
									if (comStr.equalsIgnoreCase(tempHashMap.get("DAILYTIMESTAMP"))) {
										tempArrayList.add(tempHashMap);
										break;
									}
								}
							}
							// The register count and the weather and chart items all come from the
							// end month's entries.
							UsageGraphs_xlarge.registerCount = UsageGraphs_xlarge.registerCountMap.get(selEndMonth + "/" + selEndYear);
							UsageGraphs_xlarge.weatherItems = graphs.yearWeatherByMonth.get(selEndMonth + "/" + selEndYear);
							UsageGraphs_xlarge.chartItems = graphs.yearChartByMonth.get(selEndMonth + "/" + selEndYear);
							UsageGraphs_xlarge.currentData = tempArrayList;
						} else {
							// An empty month list means the month is cached but holds no days, and
							// onPostExecute reports this.
							hasDailyData = false;
						}
					} else {
						// Across months only the start and end months are read, and their records
						// go into one list with the start month first.
						ArrayList<HashMap<String, String>> mthlyDataList = graphs.yearUsageByMonth.get(selStartMonth + "/" + selStartYear);
						ArrayList<HashMap<String, String>> nextMthlyDataList = graphs.yearUsageByMonth.get(selEndMonth + "/" + selEndYear);
						if ((mthlyDataList != null && mthlyDataList.size() > 0) ||
								(nextMthlyDataList != null && nextMthlyDataList.size() > 0)) {
							for (int i = selStartDay; i < selStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
								for (HashMap<String, String> tempHashMap : mthlyDataList) {
									String mthIntxt = selStartMonth < 10 ? ("0" + selStartMonth) : String.valueOf(selStartMonth);
									String dayTxt = i < 10 ? ("0" + i) : String.valueOf(i);
									String comStr = (mthIntxt + "/" + dayTxt + "/" + selStartYear);
									if (comStr.equalsIgnoreCase(tempHashMap.get("DAILYTIMESTAMP"))) {
										nextMonthChartRecordsArrayList.add(tempHashMap);
										break;
									}
								}
							}
							// The end month is collected from its first day
							for (int i = 1; i <= selEndDay; i++) {
								for (HashMap<String, String> tempHashMap : nextMthlyDataList) {
									String mthIntxt = selEndMonth < 10 ? ("0" + selEndMonth) : String.valueOf(selEndMonth);
									String dayTxt = i < 10 ? ("0" + i) : String.valueOf(i);
									String comStr = (mthIntxt + "/" + dayTxt + "/" + selEndYear);
									if (comStr.equalsIgnoreCase(tempHashMap.get("DAILYTIMESTAMP"))) {
										nextMonthChartRecordsArrayList.add(tempHashMap);
										break;
									}
								}
							}

							UsageGraphs_xlarge.registerCount = UsageGraphs_xlarge.registerCountMap.get(selEndMonth + "/" + selEndYear);
							UsageGraphs_xlarge.weatherItems = graphs.yearWeatherByMonth.get(selEndMonth + "/" + selEndYear);
							UsageGraphs_xlarge.chartItems = graphs.yearChartByMonth.get(selEndMonth + "/" + selEndYear);
							UsageGraphs_xlarge.currentData = nextMonthChartRecordsArrayList;
						} else {
							hasDailyData = false;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure here, including a missing map, leaves hasData false and so leads to the
			// server fetch.
			hasData = false;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// dailyRequested is set on every path, before the outcome is known.
		UsageGraphs_xlarge.dailyRequested = true;
		if (hasData) {
			try {
				if (hasDailyData) {
					UsageGraphs_xlarge.dailyRequested = true;
					// Names and view state are loaded before the weather labels, and the chart is
					// rendered last.
					graphs.loadDailyDisplayNames();
					graphs.refreshViewState();
					graphs.loadDailyWeatherLabels();
					graphs.renderChart();
					graphs.backButton.setVisibility(View.GONE);
				} else {
					DialogHelper dh = new DialogHelper();
					dh.showMessageDialog(graphs, "No Data found.");
					UsageGraphs_xlarge.dataMode = UsageGraphs_xlarge.previousMode;
					// Restores the mode and data held before this request.
					UsageGraphs_xlarge.currentData = UsageGraphs_xlarge.previousData;
				}
			} catch (Exception e) {
				// A rendering failure is handled the same way as an empty month.
				DialogHelper dh = new DialogHelper();
				dh.showMessageDialog(graphs, "No Data found.");
				UsageGraphs_xlarge.dataMode = UsageGraphs_xlarge.previousMode;
				UsageGraphs_xlarge.currentData = UsageGraphs_xlarge.previousData;
			}
		} else {
			UsageGraphs_xlarge.dailyRequested = true;
			// The fetch uses the text of the date fields, not the constructor's dates, plus the
			// language of the selected account.
			UsageDataFetchTask usageDataFetchTask = new UsageDataFetchTask(graphs, graphs, new String[] {
					graphs.startDateField.getText().toString(), graphs.endDateField.getText().toString(),
					graphs.configManager.getItems().get(AppConfig2.selectedAccountIndex).getLanguage()}, "daily");
			usageDataFetchTask.execute(new Integer[0]);
		}
	}
}
