/*
 * Drills the usage graph from its current granularity to the next finer one after a point is
 * chosen. doInBackground works only when leaving the daily view: it clears the interval flags on
 * UsageGraph_land_xlarge and asks the SOAP service which intervals exist for the selected day.
 * onPostExecute turns the reply into those flags and picks the next dataMode from previousMode and
 * the flags. It then either fills hourly data from serialized caches in dailyPrefs or starts a
 * UsageDataTask with date and time arguments for the new mode. All state is shared through static
 * fields of UsageGraph_land_xlarge and UsageGraphs_xlarge, so previousMode, currentData and the
 * chart's point index must be set before execute.
 */
package com.solvotor.smartapps.xlarge;

import android.os.AsyncTask;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Long arguments and the Integer result go unused; the task's effect lies in the static graph
 * state, the dialogs it shows and the tasks it starts.
 */
class IntervalDataTask extends AsyncTask<Long, Void, Integer> {

	/**
	 * Reached through touchHandler.graph, which serves as context, dialog parent and holder of the
	 * prefs, caches and chart series.
	 */
	final PeriodAdvanceRunnable owner;
	/**
	 * Selected daily row; its DAILYTIMESTAMP is the key looked up in the 60-minute caches when
	 * drilling to hourly.
	 */
	final HashMap row;
	/**
	 * Raw SOAP reply written in the background and read after it; it stays null when the previous
	 * mode is not daily or the call throws.
	 */
	String response = null;

	IntervalDataTask(PeriodAdvanceRunnable periodAdvanceRunnable, HashMap row) {
		this.owner = periodAdvanceRunnable;
		this.row = row;
	}

	@Override
	protected Integer doInBackground(Long... units) {

		// Only the daily level asks the server, and the flags are cleared first so that only
		// intervals in this day's reply can set them; from finer levels the flags left by the last
		// daily query still decide the next step.
		if (UsageGraph_land_xlarge.previousMode.equals("daily")) {
			UsageGraph_land_xlarge.keepWeather = false;
			UsageGraph_land_xlarge.keepUsage = false;
			UsageGraph_land_xlarge.keepTemp = false;
			UsageGraph_land_xlarge.keepCdDays = false;
			UsageGraph_land_xlarge.scrolledToEnd = false;
			// The GetIntervalTypes call runs on the background thread against the host held by
			// preferenceStore.
			SoapClient cl = new SoapClient(owner.touchHandler.graph.getApplicationContext(), owner.touchHandler.graph.preferenceStore.getHostText1(),
					"GetIntervalTypes", "http://tempuri.org/GetIntervalTypes");
			// The session token is trimmed and stripped of dashes before it is sent as MemberSep.
			cl.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
			// The selected point is read from currentData at the chart series' current point
			// index, so both must describe the same data set.
			HashMap iv = (HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex());
			cl.addParameter("UsageDate", (String) iv.get("DAILYTIMESTAMP"));
			try {
				cl.callWithParameters();
				response = cl.getResult();
			} catch (Exception ex) {
				// A failed call leaves response null, so no flag is set and the daily chain below
				// ends with keepWeather set, which shows the No Data message.
				UsageGraph_land_xlarge.keepWeather = true;
			}
		}

		// The result is a constant; onPostExecute decides everything from response and the static
		// fields.
		return 0;
	}

	@Override
	protected void onPostExecute(Integer a) {
		// An edit element in the reply is a message for the user: it is shown, the mode change is
		// undone, and pendingRestore blocks every later step of this method.
		if (UsageGraph_land_xlarge.previousMode.equals("daily")) {
			if (response != null && response.contains("<edit>")) {
				UsageGraph_land_xlarge.hasBackButton = false;
				UsageGraph_land_xlarge.dataMode = UsageGraph_land_xlarge.previousMode;
				UsageGraph_land_xlarge.previousMode = UsageGraph_land_xlarge.savedSelection;
				UsageGraph_land_xlarge.pendingRestore = true;
				AppUtils au = new AppUtils(owner.touchHandler.graph.getApplicationContext());
				new DialogHelper().showMessageDialog(owner.touchHandler.graph, au.getXmlText(response, "edit"));
			} else if (response != null) {
				// Each interval listed in the reply sets one flag: 5 sets keepUsage, 15 keepTemp,
				// 30 keepCdDays and 60 scrolledToEnd, and several may be set at once.
				if (response.contains("<INTERVAL>5</INTERVAL>")) {
					UsageGraph_land_xlarge.keepUsage = true;
				}
				if (response.contains("<INTERVAL>15</INTERVAL>")) {
					UsageGraph_land_xlarge.keepTemp = true;
				}
				if (response.contains("<INTERVAL>30</INTERVAL>")) {
					UsageGraph_land_xlarge.keepCdDays = true;
				}
				if (response.contains("<INTERVAL>60</INTERVAL>")) {
					UsageGraph_land_xlarge.scrolledToEnd = true;
				}
			}
		}

		// The next mode is the coarsest listed interval finer than previousMode, and keepWeather
		// is set when none is left. For example, a daily reply listing 15 and 60 gives hourly; a
		// later drill from hourly with the same flags skips 30 and gives 15minutes. A previousMode
		// outside these four leaves dataMode and keepWeather as they were.
		if (UsageGraph_land_xlarge.pendingRestore) {
			// skip further processing
		} else if (UsageGraph_land_xlarge.previousMode.equals("daily")) {
			if (UsageGraph_land_xlarge.scrolledToEnd) {
				UsageGraph_land_xlarge.dataMode = "hourly";
			} else if (UsageGraph_land_xlarge.keepCdDays) {
				UsageGraph_land_xlarge.dataMode = "30minutes";
			} else if (UsageGraph_land_xlarge.keepTemp) {
				UsageGraph_land_xlarge.dataMode = "15minutes";
			} else if (UsageGraph_land_xlarge.keepUsage) {
				UsageGraph_land_xlarge.dataMode = "minutes";
			} else {
				UsageGraph_land_xlarge.keepWeather = true;
			}
		} else if (UsageGraph_land_xlarge.previousMode.equals("hourly")) {
			if (UsageGraph_land_xlarge.keepCdDays) {
				UsageGraph_land_xlarge.dataMode = "30minutes";
			} else if (UsageGraph_land_xlarge.keepTemp) {
				UsageGraph_land_xlarge.dataMode = "15minutes";
			} else if (UsageGraph_land_xlarge.keepUsage) {
				UsageGraph_land_xlarge.dataMode = "minutes";
			} else {
				UsageGraph_land_xlarge.keepWeather = true;
			}
		} else if (UsageGraph_land_xlarge.previousMode.equals("30minutes")) {
			if (UsageGraph_land_xlarge.keepTemp) {
				UsageGraph_land_xlarge.dataMode = "15minutes";
			} else if (UsageGraph_land_xlarge.keepUsage) {
				UsageGraph_land_xlarge.dataMode = "minutes";
			} else {
				UsageGraph_land_xlarge.keepWeather = true;
			}
		} else if (UsageGraph_land_xlarge.previousMode.equals("15minutes")) {
			if (UsageGraph_land_xlarge.keepUsage) {
				UsageGraph_land_xlarge.dataMode = "minutes";
			} else {
				UsageGraph_land_xlarge.keepWeather = true;
			}
		}

		// dataMode is now the target level; each branch builds the argument array for
		// UsageDataTask, whose length grows with depth (1 for hourly, 2 for 30minutes, 3 for
		// 15minutes, 4 for minutes), with empty strings for levels the drill skipped.
		if (!UsageGraph_land_xlarge.keepWeather && !UsageGraph_land_xlarge.pendingRestore) {

			if (UsageGraph_land_xlarge.dataMode.equals("hourly")) {

				// The cache key comes from row, while the UsageDataTask fallback reads the
				// timestamp of the selected point in currentData.
				String ts = (String) row.get("DAILYTIMESTAMP");
				// The daily data and its weather and chart items are kept in UsageGraphs_xlarge
				// before currentData is replaced.
				UsageGraphs_xlarge.dailyData = UsageGraph_land_xlarge.currentData;
				UsageGraphs_xlarge.dailyWeatherItems = UsageGraphs_xlarge.weatherItems;
				UsageGraphs_xlarge.dailyChartItems = UsageGraphs_xlarge.chartItems;

				try {
					// A failed deserialization is swallowed and leaves tempCache with whatever it
					// held before.
					owner.touchHandler.graph.tempCache = (HashMap) UsageGraph_land_xlarge.deserializeFromString(owner.touchHandler.graph.dailyPrefs.getString(
							"30daysData60MinsData " + AppConfig2.sessionToken.trim(), "No Data"));
				} catch (Exception ex) {
				}

				// The cached 60-minute data is used only if it holds this day and the stored
				// preference is not the "No Data" default. Otherwise the day is fetched by
				// UsageDataTask.
				if (!(owner.touchHandler.graph.tempCache != null && owner.touchHandler.graph.tempCache.containsKey(ts)
						&& !owner.touchHandler.graph.dailyPrefs.getString("30daysData60MinsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data"))) {

					try {
						owner.touchHandler.graph.tempCache = (HashMap) UsageGraph_land_xlarge.deserializeFromString(owner.touchHandler.graph.dailyPrefs.getString(
								"30daysData60MinsData " + AppConfig2.sessionToken.trim(), "No Data"));
					} catch (Exception ex) {
					}

					// When the stored preference is the default yet tempCache still holds this
					// day, the drill is rolled back to daily with previousData instead of
					// fetching.
					if (owner.touchHandler.graph.dailyPrefs.getString("30daysData60MinsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {
						if (owner.touchHandler.graph.tempCache != null && owner.touchHandler.graph.tempCache.containsKey(ts)) {
							new DialogHelper().showMessageDialog(owner.touchHandler.graph, "No Data found.");
							UsageGraph_land_xlarge.dataMode = "daily";
							UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
							return;
						}
					}

					// Otherwise the hourly data is fetched with one argument, the selected point's
					// DAILYTIMESTAMP; any exception from starting the task is swallowed.
					try {
						new UsageDataTask(owner.touchHandler.graph, owner.touchHandler.graph,
								new String[] { (String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("DAILYTIMESTAMP") },
								UsageGraph_land_xlarge.dataMode).execute();
					} catch (Exception ex) {
					}
				} else {

					// The weather and chart caches come from two more preference keys built from
					// the same session token; on failure they keep their previous contents.
					try {
						owner.touchHandler.graph.humidityCache = (HashMap) UsageGraph_land_xlarge.deserializeFromString(owner.touchHandler.graph.dailyPrefs.getString(
								"30daysData60MinsWhethrData " + AppConfig2.sessionToken.trim(), "No Data"));
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
					}

					try {
						owner.touchHandler.graph.windCache = (HashMap) UsageGraph_land_xlarge.deserializeFromString(owner.touchHandler.graph.dailyPrefs.getString(
								"30daysData60MinsChartsData " + AppConfig2.sessionToken.trim(), "No Data"));
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
					}

					// Only a non-empty list for this day is used; a missing or empty entry, or any
					// exception such as a null humidityCache or windCache, rolls back to daily
					// with previousData and removes the back button.
					try {
						if (owner.touchHandler.graph.tempCache.get(ts) != null) {
							ArrayList ds = (ArrayList) owner.touchHandler.graph.tempCache.get(ts);
							if (ds != null && ds.size() > 0) {
								UsageGraphs_xlarge.hourlyData = ds;
								UsageGraph_land_xlarge.currentData = UsageGraphs_xlarge.hourlyData;
								UsageGraphs_xlarge.weatherItems = (ArrayList) owner.touchHandler.graph.humidityCache.get(ts);
								UsageGraphs_xlarge.chartItems = (ArrayList) owner.touchHandler.graph.windCache.get(ts);
							} else {
								new DialogHelper().showMessageDialog(owner.touchHandler.graph, "No Data found.");
								UsageGraph_land_xlarge.dataMode = "daily";
								UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
								UsageGraph_land_xlarge.hasBackButton = false;
								return;
							}
						} else {
							new DialogHelper().showMessageDialog(owner.touchHandler.graph, "No Data found.");
							UsageGraph_land_xlarge.dataMode = "daily";
							UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
							UsageGraph_land_xlarge.hasBackButton = false;
							return;
						}
					} catch (Exception ex) {
						new DialogHelper().showMessageDialog(owner.touchHandler.graph, "No Data found.");
						UsageGraph_land_xlarge.dataMode = "daily";
						UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
						ex.printStackTrace();
						UsageGraph_land_xlarge.hasBackButton = false;
						return;
					}

					// dataMode is set before these four graph calls, which run in this order, and
					// an exception in one skips the rest.
					try {
						UsageGraph_land_xlarge.dataMode = "hourly";
						owner.touchHandler.graph.loadDisplayNames();
						owner.touchHandler.graph.refreshViewState();
						owner.touchHandler.graph.loadIntervalWeatherLabels();
						owner.touchHandler.graph.renderChart();
					} catch (Exception ex) {
					}
				}

			} else if (UsageGraph_land_xlarge.dataMode.equals("30minutes")) {

				// From daily only the date before the first space of DAILYTIMESTAMP is known, so
				// the time argument is empty.
				if (UsageGraph_land_xlarge.previousMode.equals("daily")) {
					UsageGraphs_xlarge.hourlyData = UsageGraph_land_xlarge.currentData;
					UsageGraphs_xlarge.hourlyWeatherItems = UsageGraphs_xlarge.weatherItems;
					UsageGraphs_xlarge.hourlyChartItems = UsageGraphs_xlarge.chartItems;
					new UsageDataTask(owner.touchHandler.graph, owner.touchHandler.graph,
							new String[] {
									((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("DAILYTIMESTAMP")).split(" ")[0],
									"" }, UsageGraph_land_xlarge.dataMode).execute();
				} else {
					UsageGraphs_xlarge.hourlyData = UsageGraph_land_xlarge.currentData;
					UsageGraphs_xlarge.hourlyWeatherItems = UsageGraphs_xlarge.weatherItems;
					UsageGraphs_xlarge.hourlyChartItems = UsageGraphs_xlarge.chartItems;
					// From a finer view the point's UsageHourDate is split on spaces: token 0 is
					// the date and tokens 1 and 2 form the time, so "d 10:00 x" gives d and "10:00
					// x". A value with fewer than three tokens throws and is swallowed, starting
					// no task.
					try {
						new UsageDataTask(
								owner.touchHandler.graph,
								owner.touchHandler.graph,
								new String[] {
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[0],
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[1]
												+ " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2] }, UsageGraph_land_xlarge.dataMode).execute();
					} catch (Exception ex) {
					}
				}

			} else if (UsageGraph_land_xlarge.dataMode.equals("15minutes")) {

				// trimmedMinutes is the hour of the selected point with minutes set to 00, so
				// 10:30 gives 10:00; it stays empty if UsageHourDate cannot be split.
				String trimmedMinutes = "";
				try {
					String timePart = ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
							.split(" ")[1];
					String hourPart = timePart.split(":")[0];
					trimmedMinutes = hourPart + ":00";
				} catch (Exception ex) {
				}

				try {
					// From hourly the selected hour is the second argument and the third stays
					// empty; from daily only the date is known; otherwise, as when coming from
					// 30minutes, the enclosing hour comes from trimmedMinutes and the selected
					// slot goes last.
					if (UsageGraph_land_xlarge.previousMode.equals("hourly")) {
						UsageGraphs_xlarge.hourlyData = UsageGraph_land_xlarge.currentData;
						UsageGraphs_xlarge.hourlyWeatherItems = UsageGraphs_xlarge.weatherItems;
						UsageGraphs_xlarge.hourlyChartItems = UsageGraphs_xlarge.chartItems;
						new UsageDataTask(
								owner.touchHandler.graph,
								owner.touchHandler.graph,
								new String[] {
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[0],
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[1]
												+ " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2], "" }, UsageGraph_land_xlarge.dataMode).execute();
					} else if (UsageGraph_land_xlarge.previousMode.equals("daily")) {
						new UsageDataTask(
								owner.touchHandler.graph,
								owner.touchHandler.graph,
								new String[] {
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("DAILYTIMESTAMP"))
												.split(" ")[0], "", "" }, UsageGraph_land_xlarge.dataMode).execute();
					} else {
						new UsageDataTask(
								owner.touchHandler.graph,
								owner.touchHandler.graph,
								new String[] {
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[0],
										trimmedMinutes + " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2],
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[1]
												+ " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2] }, UsageGraph_land_xlarge.dataMode).execute();
					}
				} catch (Exception ex) {
				}

			} else if (UsageGraph_land_xlarge.dataMode.equals("minutes")) {

				// For a selected quarter hour, trimmedMinutes is its hour and trimmedQuarter the
				// start of the half hour holding it: 10:45 gives 10:00 and 10:30, and 10:15 gives
				// 10:00 and 10:00.
				String trimmedMinutes = "";
				String trimmedQuarter = "";
				try {
					String timePart = ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
							.split(" ")[1];
					String[] parts = timePart.split(":");
					trimmedMinutes = parts[0] + ":00";

					// A minute ending in 5 is moved back 15, so 45 becomes 30 and 15 becomes 0,
					// written as :00; a minute starting with 3 maps to :30 and 00 maps to the
					// hour, and any other minute leaves trimmedQuarter empty.
					if (parts[1].charAt(1) == '5') {
						int minVal = Integer.parseInt(parts[1]);
						minVal = minVal - 15;
						trimmedQuarter = minVal == 0 ? parts[0] + ":00" : parts[0] + ":" + String.valueOf(minVal);
					} else if (parts[1].charAt(0) == '3') {
						trimmedQuarter = parts[0] + ":30";
					} else if (parts[1].equals("00")) {
						trimmedQuarter = trimmedMinutes;
					}
				} catch (Exception ex) {
				}

				// The array always has four entries, date, hour, half hour and quarter, with
				// skipped levels left empty; from 30minutes the selected slot fills the half hour,
				// from hourly it fills the hour.
				try {
					if (UsageGraph_land_xlarge.previousMode.equals("30minutes")) {
						new UsageDataTask(
								owner.touchHandler.graph,
								owner.touchHandler.graph,
								new String[] {
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[0],
										trimmedMinutes + " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2],
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[1]
												+ " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2], "" }, UsageGraph_land_xlarge.dataMode).execute();
					} else if (UsageGraph_land_xlarge.previousMode.equals("hourly")) {
						UsageGraphs_xlarge.hourlyData = UsageGraph_land_xlarge.currentData;
						UsageGraphs_xlarge.hourlyWeatherItems = UsageGraphs_xlarge.weatherItems;
						UsageGraphs_xlarge.hourlyChartItems = UsageGraphs_xlarge.chartItems;
						new UsageDataTask(
								owner.touchHandler.graph,
								owner.touchHandler.graph,
								new String[] {
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[0],
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[1]
												+ " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2], "", "" }, UsageGraph_land_xlarge.dataMode).execute();
					} else if (UsageGraph_land_xlarge.previousMode.equals("daily")) {
						// From daily only the date is known, so all three time levels are empty.
						new UsageDataTask(
								owner.touchHandler.graph,
								owner.touchHandler.graph,
								new String[] {
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("DAILYTIMESTAMP"))
												.split(" ")[0], "", "", "" }, UsageGraph_land_xlarge.dataMode).execute();
					} else {
						// From 15minutes, or any other previous mode, every level is filled: a
						// selected "d 10:45 x" point passes 10:00 x, 10:30 x and 10:45 x after the
						// date.
						new UsageDataTask(
								owner.touchHandler.graph,
								owner.touchHandler.graph,
								new String[] {
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[0],
										trimmedMinutes + " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2],
										trimmedQuarter + " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2],
										((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
												.split(" ")[1]
												+ " "
												+ ((String) ((HashMap) UsageGraph_land_xlarge.currentData.get(owner.touchHandler.graph.chartSeries.getPointIndex())).get("UsageHourDate"))
														.split(" ")[2] }, UsageGraph_land_xlarge.dataMode).execute();
					}
				} catch (Exception ex) {
				}

			}

		} else if (!UsageGraph_land_xlarge.pendingRestore) {
			// Reached when keepWeather is set, as after a failed server call or when no finer
			// interval is listed: the user is told, the back button is removed, dataMode returns
			// to previousMode and previousMode to savedSelection.
			new DialogHelper().showMessageDialog(owner.touchHandler.graph, "No Data found.");
			UsageGraph_land_xlarge.hasBackButton = false;
			UsageGraph_land_xlarge.dataMode = UsageGraph_land_xlarge.previousMode;
			UsageGraph_land_xlarge.previousMode = UsageGraph_land_xlarge.savedSelection;
		}
	}
}
