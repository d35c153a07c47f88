/*
 * Loads daily records for a requested date range in the background, preferring the twelve-month
 * cache. When the start month is cached and the range lies within the start/end bounds, it picks
 * the matching days from the cached month lists and publishes them, with register count, weather
 * and chart items, through static fields of UsageGraph_land_xlarge and UsageGraphs_xlarge.
 * Otherwise, or on an exception during the lookup, onPostExecute starts a daily UsageDataTask
 * instead.
 */
package com.solvotor.smartapps.xlarge;

import android.os.AsyncTask;
import android.view.View;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

class RangeDataLoadTask extends AsyncTask<Integer, Integer, Integer>   {
		
		final UsageGraph_land_xlarge activity;
		/**
		 * Bounds that the requested range must fall within for the cached path to be used; months
		 * are 1-based, as each calendar set subtracts 1.
		 */
		final int startYear;
		final int startMonth;
		final int startDay;
		final int endYear;
		final int endMonth;
		final int endDay;
		final int rangeStartYear;
		final int rangeStartMonth;
		final int rangeStartDay;
		final int rangeEndYear;
		final int rangeEndMonth;
		final int rangeEndDay;
		/**
		 * Each calendar comes from getInstance, so set(year, month, day) below changes only the
		 * date and keeps the time of day it was created with.
		 */
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		Calendar rangeStartCal = Calendar.getInstance();
		Calendar rangeEndCal = Calendar.getInstance();
		Calendar currentCal = Calendar.getInstance();
		/**
		 * rangeFound selects onPostExecute's branch, true to show cached data and false to fetch;
		 * dataComplete turns false when the needed month lists are empty.
		 */
		boolean rangeFound = false;
		boolean dataComplete = true;
		
		RangeDataLoadTask(UsageGraph_land_xlarge activity, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, 
				int rangeStartYear, int rangeStartMonth, int rangeStartDay, int rangeEndYear, int rangeEndMonth, int rangeEndDay) {
			
			this.activity = activity;
			
			this.startYear = startYear;
			this.startMonth = startMonth;
			this.startDay = startDay;
			
			this.endYear = endYear;
			this.endMonth = endMonth;
			this.endDay = endDay;
			
			this.rangeStartYear = rangeStartYear;
			this.rangeStartMonth = rangeStartMonth;
			this.rangeStartDay = rangeStartDay;
			
			this.rangeEndYear = rangeEndYear;
			this.rangeEndMonth = rangeEndMonth;
			this.rangeEndDay = rangeEndDay;
		}
		
			@SuppressWarnings("unchecked")
			@Override
			protected Integer doInBackground(Integer... args) {
				try {
					
					// onPostExecute restores previousMode when the cached data proves empty or
					// fails to display.
					UsageGraph_land_xlarge.dataMode = "daily";
					
					
					UsageGraph_land_xlarge.dailyStartDate = activity.settingsPrefs.getString("dailyStDate", "");
					UsageGraph_land_xlarge.dailyEndDate = activity.settingsPrefs.getString("dailyEndDate", "");
					
					startCal.set(startYear, startMonth - 1, startDay);
					endCal.set(endYear, endMonth - 1, endDay);
					
					rangeStartCal.set(rangeStartYear, rangeStartMonth - 1, rangeStartDay);
					rangeEndCal.set(rangeEndYear, rangeEndMonth - 1, rangeEndDay);
					
					
					// A failed deserialize is only printed, and yearUsageByMonth keeps its earlier
					// value, possibly null, which the check below guards.
					try {
						activity.yearUsageByMonth = (HashMap<String, ArrayList<HashMap<String, String>>>) UsageGraph_land_xlarge.deserializeFromString(activity.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
						UsageGraphs_xlarge.registerCountMap = (HashMap<String, Integer>) UsageGraph_land_xlarge.deserializeFromString(activity.yearUsagePrefs.getString("maxNoOfRegsMap " + AppConfig2.sessionToken.trim(), "No Data"));
						
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// only use the cached yearly data when the requested range lies inside it
					if(activity.yearUsageByMonth != null && activity.yearUsageByMonth.containsKey(rangeStartMonth + "/" + rangeStartYear)
							&& !activity.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")
							&& (rangeStartCal.after(startCal) || rangeStartCal.equals(startCal)) && rangeEndCal.before(endCal)){
						
							// Reached only when the start month's unpadded key (e.g. 3/2024) is
							// cached, rangeStart is on or after startCal and rangeEnd is strictly
							// before endCal.
							rangeFound = true;
							
							// currentCal becomes the same object as rangeStartCal, not a copy; its
							// year and month drive the day keys and month length below.
							currentCal = rangeStartCal;
							
							ArrayList<HashMap<String, String>> currentRecords = new ArrayList<HashMap<String, String>>();
							ArrayList<HashMap<String, String>> thirtyDays = new ArrayList<HashMap<String, String>>();
							
							try {
								activity.yearWeatherByMonth = (HashMap<String, ArrayList<HashMap<String, String>>>) UsageGraph_land_xlarge.deserializeFromString(activity.yearWeatherPrefs.getString("12MonthsWhethrData " + AppConfig2.sessionToken.trim(), "No Data"));
								activity.yearChartByMonth = (HashMap<String, ArrayList<HashMap<String, String>>>) UsageGraph_land_xlarge.deserializeFromString(activity.yearChartPrefs.getString("12MonthsChrtsData " + AppConfig2.sessionToken.trim(), "No Data"));
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// Only month numbers are compared, not years; equal months read just
							// the end month's list.
							if(rangeStartMonth == rangeEndMonth){
								ArrayList<HashMap<String, String>> temp = activity.yearUsageByMonth.get(rangeEndMonth + "/" + rangeEndYear);
						
								// A missing month list makes temp null, so size() throws into the
								// outer catch, which clears rangeFound and leads to a network
								// fetch.
								if(temp.size() > 0){
									// Each day becomes a zero-padded MM/DD/YYYY key: 5 to 7 March
									// 2024 looks for 03/05/2024, 03/06/2024 and 03/07/2024,
									// keeping the first record per day and skipping days with
									// none.
									for(int i=rangeStartDay; i<=rangeEndDay; i++){
										
										String tempDay = "";
										String tempMonth = "";
								
										tempMonth = String.valueOf(rangeEndMonth>9?""+rangeEndMonth:"0"+rangeEndMonth);
										tempDay = String.valueOf(i>9?i+"":"0"+i);
									
										for (HashMap<String, String> entry : temp) {
											String date = tempMonth + "/" + tempDay + "/" + currentCal.get(Calendar.YEAR);
									       
											if(date.equalsIgnoreCase(entry.get("DAILYTIMESTAMP"))){
												currentRecords.add(entry);
												break;
											}	
										}
									}	
									
									UsageGraphs_xlarge.registerCount = UsageGraphs_xlarge.registerCountMap.get(rangeEndMonth + "/" + rangeEndYear);
									UsageGraphs_xlarge.weatherItems = activity.yearWeatherByMonth.get(rangeEndMonth + "/" + rangeEndYear);
									UsageGraphs_xlarge.chartItems = activity.yearChartByMonth.get(rangeEndMonth + "/" + rangeEndYear);
									UsageGraph_land_xlarge.currentData = currentRecords;
								}else
									dataComplete = false;
							}else{
								
								// Across months only the start month's tail and the end month's
								// head are read; months in between are not looked up.
								ArrayList<HashMap<String, String>> currentMonth = activity.yearUsageByMonth.get(rangeStartMonth + "/" + rangeStartYear);
								ArrayList<HashMap<String, String>> nextMonth = activity.yearUsageByMonth.get(rangeEndMonth + "/" + rangeEndYear);
								
								// Runs when either list has records; a null currentMonth with a
								// non-empty nextMonth still throws in the first loop and ends in
								// the outer catch.
								if(currentMonth != null && currentMonth.size() > 0 || nextMonth != null && nextMonth.size() > 0){
										
									// The bound is the start month's real length, e.g. 29 for
									// February 2024, so 28 February to 2 March 2024 scans 28 and
									// 29 February, then 1 and 2 March.
									for(int i=rangeStartDay; i<=currentCal.getActualMaximum(Calendar.DAY_OF_MONTH); i++){
							
										String tempDay = "";
										String tempMonth = "";
										tempMonth = String.valueOf(rangeStartMonth>9?""+rangeStartMonth:"0"+rangeStartMonth);
										tempDay = String.valueOf(i>9?i+"":"0"+i);
							
										for (HashMap<String, String> entry : currentMonth) {
											String date = tempMonth + "/" + tempDay + "/" + currentCal.get(Calendar.YEAR);
											if(date.equalsIgnoreCase(entry.get("DAILYTIMESTAMP"))){
												thirtyDays.add(entry);
												break;
											}	
										}
									}

									for (HashMap<String, String> entry : thirtyDays) {
										
									}
							
									// End-month keys use rangeEndYear, so a range across a year
									// boundary dates each side by its own year.
									for(int i=1; i<=rangeEndDay; i++){
							
										String tempDay = "";
										String tempMonth = "";
								
										tempMonth = String.valueOf(rangeEndMonth>9?""+rangeEndMonth:"0"+rangeEndMonth);
										tempDay = String.valueOf(i>9?i+"":"0"+i);
									
										for (HashMap<String, String> entry : nextMonth) {
											String date = tempMonth + "/" + tempDay + "/" + rangeEndYear;
											if(date.equalsIgnoreCase(entry.get("DAILYTIMESTAMP"))){
												thirtyDays.add(entry);
												break;
											}	
										}
									}
									
									for (HashMap<String, String> entry : thirtyDays) {
										
									}
									
									UsageGraphs_xlarge.registerCount = UsageGraphs_xlarge.registerCountMap.get(rangeEndMonth + "/" + rangeEndYear);
									UsageGraphs_xlarge.weatherItems = activity.yearWeatherByMonth.get(rangeEndMonth + "/" + rangeEndYear);
									UsageGraphs_xlarge.chartItems = activity.yearChartByMonth.get(rangeEndMonth + "/" + rangeEndYear);
									UsageGraph_land_xlarge.currentData = thirtyDays;
								}else
									dataComplete = false;
							}
					}
				} catch (Exception e) {
					// Any failure here sends onPostExecute to the network path.
					rangeFound = false;
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(Integer result) {
				// dataComplete matters only on the cached path; an empty cached month shows a
				// message instead of fetching.
				if(rangeFound){
		try {
						if(dataComplete){
							UsageGraph_land_xlarge.dailyRequested = true;
							activity.loadDailyDisplayNames();
							activity.refreshViewState();
							activity.loadDailyWeatherLabels();
							activity.renderChart();
							activity.backButton.setVisibility(View.GONE);
						}else{
							// dataMode and currentData go back to the values saved before this
							// request.
							new DialogHelper().showMessageDialog(activity, "No Data found.");
							UsageGraph_land_xlarge.dataMode = UsageGraph_land_xlarge.previousMode;
							UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
						}
		} catch (Exception e) {
			new DialogHelper().showMessageDialog(activity, "No Data found.");
			UsageGraph_land_xlarge.dataMode = UsageGraph_land_xlarge.previousMode;
			UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
		}	
	}else{
		// Without a cached range, the daily fetch sends the raw text of both date fields plus the
		// selected account's getLanguage() value.
		UsageGraph_land_xlarge.dailyRequested = true;
	
		new UsageDataTask(activity, activity, new String[]{activity.startDateField.getText().toString(), activity.endDateField.getText().toString(), activity.configManager.getItems().get(AppConfig2.selectedAccountIndex).getLanguage()}, "daily").execute(new Integer[0]);
	}
			}
		}
