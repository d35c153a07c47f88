/*
 * Loads daily usage for a from–to range from the 12-month caches in prefs when it can, or else
 * through UsageGraphLoader. doInBackground deserializes maps keyed "month/year", unpadded, such as
 * "3/2024". When the range is cached and lies within start..end, it collects the rows whose
 * DAILYTIMESTAMP matches each day and publishes them through AppState.graphData. onPostExecute
 * then draws those rows, or reports "No Data found." when the cached months were empty. When the
 * cache path was not taken, it starts the loader.
 */
package com.solvotor.smartapps;

import android.os.AsyncTask;
import android.view.View;

import com.solvotor.smartapps.ui.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Background AsyncTask that loads usage data for a given date range.
 * Tries cached 12-month data first, then falls back to UsageGraphLoader.
 */
class LoadUsageTask extends AsyncTask<Integer, Void, Integer> {

	final AppState activity;

	/**
	 * All months arrive 1-based. start/end bound the window the cache may serve, and from/to is
	 * the requested range.
	 */
	final int startYear, startMonth, startDay;
	final int endYear, endMonth, endDay;
	final int fromYear, fromMonth, fromDay;
	final int toYear, toMonth, toDay;

	Calendar startCal = Calendar.getInstance();
	Calendar endCal = Calendar.getInstance();
	Calendar fromCal = Calendar.getInstance();
	Calendar toCal = Calendar.getInstance();
	Calendar lastCal = Calendar.getInstance();

	/**
	 * foundData is set only when the cache path is taken, and onPostExecute uses it to choose
	 * between drawing and the loader.
	 */
	boolean foundData = false;
	boolean hasRows = true;

	LoadUsageTask(AppState activity,
				  int startYear, int startMonth, int startDay,
				  int endYear, int endMonth, int endDay,
				  int fromYear, int fromMonth, int fromDay,
				  int toYear, int toMonth, int toDay) {
		this.activity = activity;
		this.startYear = startYear;
		this.startMonth = startMonth;
		this.startDay = startDay;
		this.endYear = endYear;
		this.endMonth = endMonth;
		this.endDay = endDay;
		this.fromYear = fromYear;
		this.fromMonth = fromMonth;
		this.fromDay = fromDay;
		this.toYear = toYear;
		this.toMonth = toMonth;
		this.toDay = toDay;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		try {
			// The interval is set to "daily" before any lookup, so the loader fallback also runs
			// as daily. The no-rows path restores previousInterval.
			AppState.currentInterval = "daily";
			AppState.dailyStart = activity.prefs.getString("dailyStDate", "");
			AppState.dailyEnd = activity.prefs.getString("dailyEndDate", "");
			// Calendar months are 0-based. For example, 3/15/2024 becomes set(2024, 2, 15).
			startCal.set(startYear, startMonth - 1, startDay);
			endCal.set(endYear, endMonth - 1, endDay);
			fromCal.set(fromYear, fromMonth - 1, fromDay);
			toCal.set(toYear, toMonth - 1, toDay);

			ArrayList<HashMap<String, String>> dataRows;
			ArrayList<HashMap<String, String>> filtered;

			// The keys carry the trimmed session token, so another session's cache is not read. A
			// failed deserialize is only logged, and the check below decides.
			try {
				activity.monthsUsageMap = (HashMap<String, ArrayList<HashMap<String, String>>>) AppState
						.deserialize(activity.prefs
								.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
				activity.maxRegsMap = (HashMap<String, Integer>) AppState.deserialize(activity.prefs
						.getString("maxNoOfRegsMap " + AppConfig2.sessionToken.trim(), "No Data"));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// All three must hold: the map is loaded, it has the from month as a key, and the raw
			// preference is not "No Data".
			if (activity.monthsUsageMap != null &&
					activity.monthsUsageMap.containsKey(fromMonth + "/" + fromYear) &&
					!activity.prefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data")
							.equals("No Data")) {

				// The range must start on or after startCal and end strictly before endCal.
				// Otherwise foundData stays false and the loader fetches the range.
				if (fromCal.after(startCal) || fromCal.equals(startCal)) {
					if (toCal.before(endCal)) {
						foundData = true;
						lastCal = fromCal;
						new ArrayList<HashMap<String, String>>();
						filtered = new ArrayList<>();
						ArrayList<HashMap<String, String>> rangeRows = new ArrayList<>();

						try {
							activity.monthsWeatherMap = (HashMap<String, ArrayList<HashMap<String, String>>>) AppState
									.deserialize(activity.prefs
											.getString("12MonthsWhethrData " + AppConfig2.sessionToken.trim(), "No Data"));
							activity.monthsChartsMap = (HashMap<String, ArrayList<HashMap<String, String>>>) AppState
									.deserialize(activity.prefs
											.getString("12MonthsChrtsData " + AppConfig2.sessionToken.trim(), "No Data"));
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// In the single-month case, each day from fromDay to toDay is matched
						// case-insensitively against DAILYTIMESTAMP in zero-padded "MM/dd/yyyy".
						// Month 3, day 5 of 2024 gives "03/05/2024". Only the first match is kept,
						// so rows come in day order, and days without a row are skipped.
						if (fromMonth == toMonth && fromYear == toYear) {
							dataRows = activity.monthsUsageMap.get(toMonth + "/" + toYear);
							if (dataRows.size() > 0) {
								for (int day = fromDay; day <= toDay; day++) {
									int dayVal = day;
									for (HashMap<String, String> row : dataRows) {
										int curMonth = toMonth;
										int curYear = fromCal.get(Calendar.YEAR);
										String dateKey = (curMonth > 9 ? String.valueOf(curMonth) : "0" + curMonth) + "/"
												+ (dayVal > 9 ? String.valueOf(dayVal) : "0" + dayVal) + "/" + curYear;
										if (dateKey.equalsIgnoreCase(row.get("DAILYTIMESTAMP"))) {
											filtered.add(row);
											break;
										}
									}
								}
								// The register count, weather and chart data are taken for the to
								// month.
								activity.maxRegisters = activity.maxRegsMap.get(toMonth + "/" + toYear);
								activity.weatherData = activity.monthsWeatherMap.get(toMonth + "/" + toYear);
								AppState.chartsData = activity.monthsChartsMap.get(toMonth + "/" + toYear);
								AppState.graphData = filtered;
							} else {
								// Because foundData is already true, this makes onPostExecute show
								// "No Data found." instead of calling the loader.
								hasRows = false;
							}
						} else {
							// Multi-month case: the from month supplies fromDay to its last day,
							// any months in between supply all their days, then the to month
							// supplies day 1 to toDay.
							ArrayList<HashMap<String, String>> fromRows = activity.monthsUsageMap
									.get(fromMonth + "/" + fromYear);
							ArrayList<HashMap<String, String>> toRows = activity.monthsUsageMap
									.get(toMonth + "/" + toYear);

							if ((fromRows != null && fromRows.size() > 0) || (toRows != null && toRows.size() > 0)) {
								// getActualMaximum gives the length of the from month, for example
								// 29 for February 2024.
								for (int day = fromDay; day <= fromCal.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
									int curDay = day;
									for (HashMap<String, String> row : fromRows) {
										int curMonth = fromMonth;
										int curYear = fromCal.get(Calendar.YEAR);
										String dateKey = (curMonth > 9 ? String.valueOf(curMonth) : "0" + curMonth) + "/"
												+ (curDay > 9 ? String.valueOf(curDay) : "0" + curDay) + "/"
												+ fromYear;
										if (dateKey.equalsIgnoreCase(row.get("DAILYTIMESTAMP"))) {
											rangeRows.add(row);
											break;
										}
									}
								}
								// midCal begins on the first of the month after from. The loop
								// compares year*12 plus the 0-based month, so it stops before the
								// to month. For 11/2023 to 2/2024, midCal covers 12/2023 (24287)
								// and 1/2024 (24288), then stops at 24289.
								Calendar midCal = (Calendar) fromCal.clone();
								midCal.set(Calendar.DAY_OF_MONTH, 1);
								midCal.add(Calendar.MONTH, 1);
								while (midCal.get(Calendar.YEAR) * 12 + midCal.get(Calendar.MONTH) < toYear * 12 + (toMonth - 1)) {
									int midMonth = midCal.get(Calendar.MONTH) + 1;
									int midYear = midCal.get(Calendar.YEAR);
									ArrayList<HashMap<String, String>> midRows = activity.monthsUsageMap
											.get(midMonth + "/" + midYear);
									for (int day = 1; day <= midCal.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
										String dateKey = (midMonth > 9 ? String.valueOf(midMonth) : "0" + midMonth) + "/"
												+ (day > 9 ? String.valueOf(day) : "0" + day) + "/" + midYear;
										for (HashMap<String, String> row : midRows) {
											if (dateKey.equalsIgnoreCase(row.get("DAILYTIMESTAMP"))) {
												rangeRows.add(row);
												break;
											}
										}
									}
									midCal.add(Calendar.MONTH, 1);
								}
								for (int day = 1; day <= toDay; day++) {
									int curDay = day;
									for (HashMap<String, String> row : toRows) {
										int curMonth = toMonth;
										int curYear = fromCal.get(Calendar.YEAR);
										String dateKey = (curMonth > 9 ? String.valueOf(curMonth) : "0" + curMonth) + "/"
												+ (curDay > 9 ? String.valueOf(curDay) : "0" + curDay) + "/"
												+ toYear;
										if (dateKey.equalsIgnoreCase(row.get("DAILYTIMESTAMP"))) {
											rangeRows.add(row);
											break;
										}
									}
								}
								// In the multi-month case the metadata also comes from the to
								// month only.
								activity.maxRegisters = activity.maxRegsMap.get(toMonth + "/" + toYear);
								activity.weatherData = activity.monthsWeatherMap.get(toMonth + "/" + toYear);
								AppState.chartsData = activity.monthsChartsMap.get(toMonth + "/" + toYear);
								AppState.graphData = rangeRows;
							} else {
								hasRows = false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing month key, clears foundData, so onPostExecute
			// fetches through the loader.
			foundData = false;
		}
		// The result is unused, because onPostExecute reads this task's fields instead.
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (foundData) {
			try {
				if (hasRows) {
					// The chart is rebuilt in order: clear points, populate, prepare, update the
					// table, hide loading, then refresh the alternate or default view.
					activity.graphRequested = true;
					activity.clearPoints();
					activity.populateChart();
					activity.prepareGraph();
					activity.updateTable();
					activity.loadingView.setVisibility(View.GONE);
					if (AppConfig2.altViewMode) {
						activity.refreshAltView();
					} else {
						activity.refreshDefaultView();
					}
				} else {
					new DialogHelper().showMessageDialog(
							activity.getActivity(), "No Data found.");
					// Restoring the previous interval and empty rows leaves no state marked daily
					// after a failed load.
					AppState.currentInterval = AppState.previousInterval;
					AppState.graphData = AppState.emptyRows;
				}
			} catch (Exception e) {
				new DialogHelper().showMessageDialog(
						activity.getActivity(), "No Data found.");
				AppState.currentInterval = AppState.previousInterval;
				AppState.graphData = AppState.emptyRows;
			}
		} else {
			activity.graphRequested = true;
			// The loader receives the date fields' text rather than the parsed ints, plus the
			// selected account's language.
			UsageGraphLoader task = new UsageGraphLoader(activity,
					activity.getActivity(),
					new String[]{
							activity.startDateText.getText().toString(),
							activity.endDateText.getText().toString(),
							activity.contentStore.getItems().get(AppConfig2.selectedAccountIndex).getLanguage()
					},
					"daily");
			task.execute(new Integer[0]);
		}
	}
}
