/*
 * Works out which finer usage level to show after UsageLevelSwitcher has stepped one level down,
 * then starts the fetch for that level. For a drill out of daily, the background step asks the
 * GetIntervalTypes SOAP service which interval lengths the selected day has. onPostExecute turns
 * the reply into four static flags on UsageGraphs_xlarge, and drills from finer levels reuse the
 * flags left by that daily lookup. It then either rolls dataMode back through the
 * previousMode/savedSelection history or launches a UsageDataFetchTask. All level state lives in
 * UsageGraphs_xlarge statics shared with UsageLevelSwitcher.
 */
package com.solvotor.smartapps.xlarge;

import android.os.AsyncTask;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.HashMap;

class IntervalTypeTask extends AsyncTask<Long, Void, Integer> {
	/**
	 * Gives access to the chart activity through parentHolder.graphs, which supplies the service
	 * context, the selected point index and the dialog owner.
	 */
	final UsageLevelSwitcher outer;

	/**
	 * Reply of GetIntervalTypes, written in doInBackground and read in onPostExecute. It stays
	 * null when the drill does not start from daily or the call throws.
	 */
	String intervalXml = null;

	/**
	 * Row that was selected when the drill began, captured by UsageLevelSwitcher before
	 * currentData could be replaced.
	 */
	final HashMap dataMap;

	IntervalTypeTask(final UsageLevelSwitcher outer, HashMap selectedRow) {
		this.outer = outer;
		dataMap = selectedRow;
	}

	@Override
	protected Integer doInBackground(Long... params) {

		// Only a drill out of daily queries the service. Drills from hourly and finer skip it and
		// rely on the flags that lookup left behind.
		if (UsageGraphs_xlarge.previousMode.equals("daily")) {

			// Clearing the flags first means that a failed call, or a reply with no interval tags,
			// leaves none set, even if an earlier day had some.
			UsageGraphs_xlarge.keepWeather = false;
			UsageGraphs_xlarge.keepUsage = false;
			UsageGraphs_xlarge.keepTemp = false;
			UsageGraphs_xlarge.keepCdDays = false;
			UsageGraphs_xlarge.scrolledToEnd = false;

			SoapClient soapClient_intervals = new SoapClient(
					outer.parentHolder.graphs.getApplicationContext(),
					outer.parentHolder.graphs.preferenceStore.getHostText1(),
					"GetIntervalTypes",
					"http://tempuri.org/" + "GetIntervalTypes");

			// Reads the selection from currentData again rather than from dataMap.
			String dateValue = outer.parentHolder.graphs
					.parseDateKey((String) ((HashMap) UsageGraphs_xlarge.currentData
							.get(outer.parentHolder.graphs.chartSeries
									.getPointIndex())).get("DAILYTIMESTAMP"));

			// The session token is sent trimmed and with every hyphen removed.
			soapClient_intervals.addParameter("MemberSep", AppConfig2.sessionToken
					.trim().replace("-", ""));
			soapClient_intervals.addParameter("UsageDate", dateValue);			
			
			try {
				soapClient_intervals.callWithParameters();

				intervalXml = soapClient_intervals.getResult();

			} catch (Exception e) {

				// A failed call marks the drill as having no next level. onPostExecute then shows
				// the message and rolls the level back.
				UsageGraphs_xlarge.keepWeather = true;
			}

		}

		// The result is not used; onPostExecute reads intervalXml instead.
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {

		if (UsageGraphs_xlarge.previousMode.equals("daily")) {

			if (intervalXml != null && intervalXml.contains("<edit>")) {

				UsageGraphs_xlarge.dataMode = UsageGraphs_xlarge.previousMode;
				UsageGraphs_xlarge.previousMode = UsageGraphs_xlarge.savedSelection;
				UsageGraphs_xlarge.pendingRestore = true;

				AppUtils util_interval = new AppUtils(
						outer.parentHolder.graphs.getApplicationContext());

				new DialogHelper().showMessageDialog(
						outer.parentHolder.graphs,
						util_interval.getXmlText(intervalXml, "edit"));

			}

			else if (intervalXml != null) {

				// Each interval tag found sets one flag: 5 sets keepUsage, 15 keepTemp, 30
				// keepCdDays and 60 scrolledToEnd. A reply listing 15 and 60 therefore sets
				// keepTemp and scrolledToEnd, and the drill goes to hourly.
				if (intervalXml.contains("<INTERVAL>5</INTERVAL>")) {
					UsageGraphs_xlarge.keepUsage = true;
				}
				if (intervalXml.contains("<INTERVAL>15</INTERVAL>")) {
					UsageGraphs_xlarge.keepTemp = true;
				}
				if (intervalXml.contains("<INTERVAL>30</INTERVAL>")) {
					UsageGraphs_xlarge.keepCdDays = true;
				}
				if (intervalXml.contains("<INTERVAL>60</INTERVAL>")) {
					UsageGraphs_xlarge.scrolledToEnd = true;
				}

			}

		}
		

		// Picks the coarsest available level finer than the current one, overriding
		// UsageLevelSwitcher's single step. From daily with only the 15 and 5 flags set, period
		// becomes "15minutes". With none set, keepWeather ends the drill.
		if (!UsageGraphs_xlarge.pendingRestore) {

			if (UsageGraphs_xlarge.previousMode.equals("daily")) {

				if (UsageGraphs_xlarge.scrolledToEnd) {
					UsageGraphs_xlarge.dataMode = "hourly";
				} else if (UsageGraphs_xlarge.keepCdDays) {
					UsageGraphs_xlarge.dataMode = "30minutes";
				} else if (UsageGraphs_xlarge.keepTemp) {
					UsageGraphs_xlarge.dataMode = "15minutes";
				} else if (UsageGraphs_xlarge.keepUsage) {
					UsageGraphs_xlarge.dataMode = "minutes";
				} else {
					UsageGraphs_xlarge.keepWeather = true;
				}

			}

			else if (UsageGraphs_xlarge.previousMode.equals("hourly")) {

				// From hourly the 60-minute flag no longer counts; the 30, 15 and 5 flags left by
				// the daily lookup decide the next level.
				if (UsageGraphs_xlarge.keepCdDays) {
					UsageGraphs_xlarge.dataMode = "30minutes";
				} else if (UsageGraphs_xlarge.keepTemp) {
					UsageGraphs_xlarge.dataMode = "15minutes";
				} else if (UsageGraphs_xlarge.keepUsage) {
					UsageGraphs_xlarge.dataMode = "minutes";
				} else {
					UsageGraphs_xlarge.keepWeather = true;
				}

			}

			else if (UsageGraphs_xlarge.previousMode.equals("30minutes")) {

				if (UsageGraphs_xlarge.keepTemp) {
					UsageGraphs_xlarge.dataMode = "15minutes";
				} else if (UsageGraphs_xlarge.keepUsage) {
					UsageGraphs_xlarge.dataMode = "minutes";
				} else {
					UsageGraphs_xlarge.keepWeather = true;
				}

			}

			else if (UsageGraphs_xlarge.previousMode.equals("15minutes")) {

				if (UsageGraphs_xlarge.keepUsage) {
					UsageGraphs_xlarge.dataMode = "minutes";
				} else {
					UsageGraphs_xlarge.keepWeather = true;
				}

			}

		}

		// Undoes the shift through the history rotated in UsageLevelSwitcher: period returns to
		// previousMode, and previousMode to savedSelection.
		if (UsageGraphs_xlarge.keepWeather || UsageGraphs_xlarge.pendingRestore) {

			if (!UsageGraphs_xlarge.pendingRestore) {
		
				new DialogHelper().showMessageDialog(outer.parentHolder.graphs,
						"There is no next level data for this day.");
				UsageGraphs_xlarge.dataMode = UsageGraphs_xlarge.previousMode;
				UsageGraphs_xlarge.previousMode = UsageGraphs_xlarge.savedSelection;
			}

		}

		else {

			// Each fetch below gets a String array with one slot per level from the date down to
			// the new one: the date, then the start of the selected hour, half hour and quarter
			// hour. A level the drill did not pass through gets "".
			if (UsageGraphs_xlarge.dataMode.equals("hourly")) {

				// Read from the row captured at drill time. The fetch below reads the selection
				// from currentData again.
				String monthYearKey = (String) dataMap.get("DAILYTIMESTAMP");

				// Keeps the daily level's lists in the daily fields before the fetch for the
				// hourly level starts.
				UsageGraphs_xlarge.dailyData = UsageGraphs_xlarge.currentData;
				UsageGraphs_xlarge.dailyWeatherItems = UsageGraphs_xlarge.weatherItems;
				UsageGraphs_xlarge.dailyChartItems = UsageGraphs_xlarge.chartItems;

				try {
					outer.parentHolder.graphs.tempCache = (HashMap) UsageGraphs_xlarge
							.deserializeFromString(outer.parentHolder.graphs.dailyPrefs
									.getString(
											"30daysData60MinsData "
													+ AppConfig2.sessionToken
															.trim(), "No Data"));

				} catch (Exception e) {

				}

				// The cached hourly data is checked, but the data is fetched in every case
				if (outer.parentHolder.graphs.tempCache != null
						&& outer.parentHolder.graphs.tempCache
								.containsKey(monthYearKey)
						&& !outer.parentHolder.graphs.dailyPrefs
								.getString(
										"30daysData60MinsData "
												+ AppConfig2.sessionToken.trim(),
										"No Data").equals("No Data")) {

				}

				try {
					outer.parentHolder.graphs.tempCache = (HashMap) UsageGraphs_xlarge
							.deserializeFromString(outer.parentHolder.graphs.dailyPrefs
									.getString(
											"30daysData60MinsData "
													+ AppConfig2.sessionToken
															.trim(), "No Data"));

				} catch (Exception e) {

				}

				if (outer.parentHolder.graphs.dailyPrefs
								.getString(
										"30daysData60MinsData "
												+ AppConfig2.sessionToken.trim(),
										"No Data").equals("No Data")
						&& outer.parentHolder.graphs.tempCache != null
						&& outer.parentHolder.graphs.tempCache
								.containsKey(monthYearKey)) {

				}

				try {

					UsageGraphs_xlarge.hasBackButton = true;

					// The single slot is the selected row's full DAILYTIMESTAMP. The finer levels
					// pass only the part before its first space.
					new UsageDataFetchTask(
							outer.parentHolder.graphs,
							outer.parentHolder.graphs,
							new String[] { 
									(String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("DAILYTIMESTAMP")},
									UsageGraphs_xlarge.dataMode)
							.execute();
				}

				catch (Exception e) {

				}

			}

			else if (UsageGraphs_xlarge.dataMode.equals("30minutes")) {

				UsageGraphs_xlarge.hasBackButton = true;

				// Coming straight from daily, because no 60-minute interval exists, the row is
				// read by DAILYTIMESTAMP and the hour slot is left empty.
				if (UsageGraphs_xlarge.previousMode.equals("daily")) {

					try {

						// currentData still holds the daily rows here, so the hourly fields
						// receive the daily lists.
						UsageGraphs_xlarge.hourlyData = UsageGraphs_xlarge.currentData;
						UsageGraphs_xlarge.hourlyWeatherItems = UsageGraphs_xlarge.weatherItems;

						UsageGraphs_xlarge.hourlyChartItems = UsageGraphs_xlarge.chartItems;

						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("DAILYTIMESTAMP")).split(" ")[0],									
										"",
										}, UsageGraphs_xlarge.dataMode).execute();
					}

					catch (Exception e) {

					}

				}

				else {

					try {

						UsageGraphs_xlarge.hourlyData = UsageGraphs_xlarge.currentData;
						UsageGraphs_xlarge.hourlyWeatherItems = UsageGraphs_xlarge.weatherItems;
						UsageGraphs_xlarge.hourlyChartItems = UsageGraphs_xlarge.chartItems;

						// UsageHourDate is split on spaces. Token 0 is the date, and tokens 1 and
						// 2 are joined back with a space to form the hour slot.
						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[0],									
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2], 
										}, UsageGraphs_xlarge.dataMode).execute();
					}

					catch (Exception e) {

					}

				}

			}

			else if (UsageGraphs_xlarge.dataMode.equals("15minutes")) {

				UsageGraphs_xlarge.hasBackButton = true;

				// Stays "" if reading or splitting UsageHourDate throws. Its own try lets the
				// branch for a drill from daily still run below.
				String usageHourValue = "";

				try {

					// Truncates the row's time to its hour, so "10:30" gives "10:00".
					usageHourValue = ((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[1].split(":")[0] + ":00";	

				}

				catch (Exception e) {

				}

				try {

					// From hourly, the hour slot is the hourly row's own time and the half-hour
					// slot stays "".
					if (UsageGraphs_xlarge.previousMode.equals("hourly")) {

						UsageGraphs_xlarge.hourlyData = UsageGraphs_xlarge.currentData;
						UsageGraphs_xlarge.hourlyWeatherItems = UsageGraphs_xlarge.weatherItems;

						UsageGraphs_xlarge.hourlyChartItems = UsageGraphs_xlarge.chartItems;

						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[0],									
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2], 
										"",
										}, UsageGraphs_xlarge.dataMode).execute();

					}

					else if (UsageGraphs_xlarge.previousMode.equals("daily")) {

						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("DAILYTIMESTAMP")).split(" ")[0],									
										"",
										"",
										}, UsageGraphs_xlarge.dataMode).execute();

					}

					else {

						// Reached from 30minutes. The hour slot is the truncated usageHourValue
						// and the half-hour slot is the 30-minute row's own time, each followed by
						// token 2.
						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[0],									
										usageHourValue + " " + ((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2],										
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2]}, 
								UsageGraphs_xlarge.dataMode).execute();

					}
				}

				catch (Exception e) {

				}

			}
			
			else if (UsageGraphs_xlarge.dataMode.equals("minutes")) {

				UsageGraphs_xlarge.hasBackButton = true;

				String usageHourValue = "";
				String thirtyMinute = "";

				try {

					// Holds hours and minutes of the selected row, so "10:45" gives ["10", "45"].
					String[] usageHour = ((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[1].split(":");
				
					// thirtyMinute below gets the start of the half hour: a "30" row keeps ":30",
					// "00" reuses the hour start, and minutes matching no case leave it "".
					usageHourValue = usageHour[0] + ":00";
					
					// Start of the 30-minute slot that holds the selected quarter hour
					if (usageHour[1].charAt(1) == '5')
					{
						
						// For minutes ending in 5, subtracting 15 gives the half-hour start: "45"
						// gives 30 and "10:30", while "15" gives 0 and "10:00".
						int subVal = Integer.parseInt(usageHour[1]) - 15;
						
						if (subVal == 0)
							thirtyMinute =  usageHour[0] + ":00";
						
						else 
							thirtyMinute =  usageHour[0] + ":" + String.valueOf(Integer.parseInt(usageHour[1]) - 15);
						
					}
					
					else if (usageHour[1].charAt(0) == '3')
						thirtyMinute =  usageHour[0] + ":30";
					
					else  if (usageHour[1].equals("00"))
						thirtyMinute = usageHourValue;
				

				}

				catch (Exception e) {

				}

				try {

					// From 30minutes, the selected row's time fills the half-hour slot and the
					// quarter-hour slot stays "".
					if (UsageGraphs_xlarge.previousMode.equals("30minutes")) {

						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[0],									
										usageHourValue + " " + ((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2],										
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2],
										""}, 
								UsageGraphs_xlarge.dataMode).execute();

					}

					else if (UsageGraphs_xlarge.previousMode.equals("hourly")) {

						// currentData holds the hourly rows at this point, so they are kept in the
						// hourly fields before the fetch.
						UsageGraphs_xlarge.hourlyData = UsageGraphs_xlarge.currentData;
						UsageGraphs_xlarge.hourlyWeatherItems = UsageGraphs_xlarge.weatherItems;

						UsageGraphs_xlarge.hourlyChartItems = UsageGraphs_xlarge.chartItems;

						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[0],									
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2], 
										"",
										""
										}, UsageGraphs_xlarge.dataMode).execute();

					}

					else if (UsageGraphs_xlarge.previousMode.equals("daily")) {

						// From daily every time slot is empty, and only the date part of
						// DAILYTIMESTAMP is sent.
						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("DAILYTIMESTAMP")).split(" ")[0],									
										"",
										"",
										""
										}, UsageGraphs_xlarge.dataMode).execute();

					}

					else {

						// From 15minutes all four slots are filled. A row at 10:45 sends the date,
						// "10:00", "10:30" and "10:45", each time followed by token 2.
						new UsageDataFetchTask(
								outer.parentHolder.graphs,
								outer.parentHolder.graphs,
								new String[] { 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[0],									
										usageHourValue + " " + ((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2],										
										thirtyMinute + " " + ((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2],								
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + 
										((String)((HashMap)UsageGraphs_xlarge.currentData.get(outer.parentHolder.graphs.chartSeries.getPointIndex())).get("UsageHourDate")).split(" ")[2]}, 
								UsageGraphs_xlarge.dataMode).execute();

					}
				}

				catch (Exception e) {

				}

			}

		}

	}
}
