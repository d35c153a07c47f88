/*
 * Handles a drill-down on the selected chart point: it steps UsageGraphs_xlarge.dataMode one level
 * finer and loads that level's data. The level history and previousData are rotated first, so the
 * failure paths here and in IntervalTypeTask can put back the old level and list. A drill from
 * monthly to daily is served from year maps stored in preferences when the month is cached, and
 * otherwise by a UsageDataFetchTask covering the whole month. Drills below daily go to
 * IntervalTypeTask, which may change the level again.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

class UsageLevelSwitcher implements Runnable{
	
	/**
	 * Supplies graphs, the chart activity whose series, preferences and dialogs are used
	 * throughout.
	 */
	final ChartTouchListener parentHolder;
	/**
	 * May be null. When set, it is dismissed at the end of run.
	 */
	final ProgressDialog progressDialog;
	
	UsageLevelSwitcher(final ChartTouchListener holder, final ProgressDialog dialog)
	{
		parentHolder = holder;
		progressDialog = dialog;
		
	}

	

	@Override
	public void run() {
    
		
		// Read the selected row before currentData is reassigned, while the index still points
		// into the current level's list.
		HashMap foo = (HashMap) UsageGraphs_xlarge.currentData
				.get(parentHolder.graphs.chartSeries.getPointIndex());
		
		// Both flags are reset before each drill because IntervalTypeTask reads them to decide
		// whether to roll back.
		UsageGraphs_xlarge.keepWeather = false;
		UsageGraphs_xlarge.pendingRestore = false;
		// Rotates the level history. savedSelection takes the level before the previous one, so a
		// failed drill can restore period from previousMode and previousMode from savedSelection.
		UsageGraphs_xlarge.savedSelection = UsageGraphs_xlarge.previousMode;
		UsageGraphs_xlarge.previousMode = UsageGraphs_xlarge.dataMode;
		// Every "No Data found." path puts this list back into currentData.
		UsageGraphs_xlarge.previousData = UsageGraphs_xlarge.currentData;
		UsageGraphs_xlarge.keepSelection = false;
		
		// Step down to the next finer period
		if (UsageGraphs_xlarge.dataMode.equals("monthly"))
		{
			UsageGraphs_xlarge.dataMode = "daily";
		}

		else if (UsageGraphs_xlarge.dataMode.equals("daily"))
		{
			UsageGraphs_xlarge.dataMode = "hourly";
		}
		
		
		else if (UsageGraphs_xlarge.dataMode.equals("hourly"))
		{
			UsageGraphs_xlarge.dataMode = "30minutes";
		}
		
		else if (UsageGraphs_xlarge.dataMode.equals("30minutes"))
		{
			UsageGraphs_xlarge.dataMode = "15minutes";
		}
		
		else if (UsageGraphs_xlarge.dataMode.equals("15minutes"))
		{
			UsageGraphs_xlarge.dataMode = "minutes";
		}
		

		// Only a drill out of monthly lands on daily. The step chain has no branch for minutes, so
		// a drill from minutes leaves dataMode unchanged.
		if (UsageGraphs_xlarge.dataMode.equals("daily")) {
			
	
			String monthYearKey = null;
			int month = 0;
			int year = 0;
			
			
			
			try {
				// MONTHYEAR is read as month/year. parseInt drops a leading zero, so "03/..."
				// gives the map key "3/..." built below. If parsing throws, month and year stay 0.
				monthYearKey = (String) foo
						.get("MONTHYEAR");
				month = Integer.parseInt(monthYearKey
						.split("/")[0]);;
				year = Integer.parseInt(monthYearKey
						.split("/")[1]);
			
			}
		
			catch(Exception e)
			{
				
			}
			
			try {
				parentHolder.graphs.yearUsageByMonth = (HashMap) UsageGraphs_xlarge.deserializeFromString(parentHolder.graphs.yearUsagePrefs.getString(
						"12MonthsData " + AppConfig2.sessionToken.trim(),
						"No Data"));
				
			}
			
			catch (Exception e) {
				
				
			}
			
			// The cached path needs the stored string to be present and the deserialized map to
			// hold the month's key.
			if (parentHolder.graphs.yearUsageByMonth != null && parentHolder.graphs.yearUsageByMonth.containsKey(month + "/" + year) &&
					!parentHolder.graphs.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data"))
			{
				int selectedMonth = Integer.parseInt(monthYearKey.split("/")[0]);
			
				Calendar cal = new GregorianCalendar(Integer.parseInt(monthYearKey.split("/")[1]), selectedMonth - 1, 1);
				int dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				
				String mapString = parentHolder.graphs.yearUsagePrefs.getString(
						"maxNoOfRegsMap " + AppConfig2.sessionToken.trim(),
						"No Data");
				try {
					 
						// If this entry fails to deserialize, the assignment is skipped and
						// registerCountMap keeps its earlier value.
						UsageGraphs_xlarge.registerCountMap = (HashMap) UsageGraphs_xlarge
								.deserializeFromString(mapString);

					
					
				} catch (IOException e) {

					e.printStackTrace();
				} catch (ClassNotFoundException e) {

					e.printStackTrace();
				}
				
				
				try {
					parentHolder.graphs.yearUsageByMonth = (HashMap) UsageGraphs_xlarge.deserializeFromString(parentHolder.graphs.yearUsagePrefs.getString(
							"12MonthsData " + AppConfig2.sessionToken.trim(),
							"No Data"));
					
				} catch (IOException e) {

					e.printStackTrace();
				} catch (ClassNotFoundException e) {

					e.printStackTrace();
				}
				
				try {
					parentHolder.graphs.yearWeatherByMonth = (HashMap) UsageGraphs_xlarge.deserializeFromString(parentHolder.graphs.yearWeatherPrefs.getString(
							"12MonthsWhethrData " + AppConfig2.sessionToken.trim(),
							"No Data"));
					
				} catch (IOException e) {

					e.printStackTrace();
				} catch (ClassNotFoundException e) {

					e.printStackTrace();
				}
				
				try {
					parentHolder.graphs.yearChartByMonth = (HashMap) UsageGraphs_xlarge.deserializeFromString(parentHolder.graphs.yearChartPrefs.getString(
							"12MonthsChrtsData " + AppConfig2.sessionToken.trim(),
							"No Data"));
					
				} catch (IOException e) {

					e.printStackTrace();
				} catch (ClassNotFoundException e) {

					e.printStackTrace();
				}
				
				try {
					
					ArrayList monthData = null;
					
					// A month key that is absent, or that maps to an empty list, counts as no
					// data. The level returns to monthly and currentData to the list saved before
					// the step.
					if (parentHolder.graphs.yearUsageByMonth.get(selectedMonth + "/" + year) == null)
					{
						new DialogHelper().showMessageDialog(parentHolder.graphs, "No Data found.");
						UsageGraphs_xlarge.dataMode = "monthly";
						UsageGraphs_xlarge.currentData = UsageGraphs_xlarge.previousData;
					}
					
					else 
					{
				
						monthData = (ArrayList) parentHolder.graphs.yearUsageByMonth.get(selectedMonth + "/" + year);
						
								if (monthData == null || monthData.size() <= 0) {
				
									new DialogHelper().showMessageDialog(parentHolder.graphs, "No Data found.");
									UsageGraphs_xlarge.dataMode = "monthly";
									UsageGraphs_xlarge.currentData = UsageGraphs_xlarge.previousData;
									

								}
								
								else {
									
									// A key missing from registerCountMap leaves registerCount
									// null. A null map throws into the outer catch instead.
									UsageGraphs_xlarge.registerCount = UsageGraphs_xlarge.registerCountMap
											.get(selectedMonth + "/" + year);
									
									// The month's list becomes both dailyData and currentData, so
									// the chart is drawn from the cache without a fetch.
									UsageGraphs_xlarge.dailyData = monthData;
									UsageGraphs_xlarge.currentData = UsageGraphs_xlarge.dailyData;
									
									// If yearWeatherByMonth or yearChartByMonth is null, the exception lands in
									// the outer catch and the level reverts to monthly.
									UsageGraphs_xlarge.weatherItems = (ArrayList) parentHolder.graphs.yearWeatherByMonth
											.get(selectedMonth + "/" + year);
									UsageGraphs_xlarge.chartItems = (ArrayList) parentHolder.graphs.yearChartByMonth.get(selectedMonth + "/" + year);
								
									try {

										UsageGraphs_xlarge.dailyWeatherItems = UsageGraphs_xlarge.weatherItems;
										UsageGraphs_xlarge.dailyChartItems = UsageGraphs_xlarge.chartItems;
										
				
										UsageGraphs_xlarge.hasBackButton = true;
									
										
										// These calls run only after the lists above are assigned.
										// An exception among them is swallowed, and dataMode stays
										// daily.
										parentHolder.graphs.loadDailyDisplayNames();
										parentHolder.graphs.refreshViewState();
										parentHolder.graphs.loadDailyWeatherLabels();
										parentHolder.graphs.renderChart();

									} catch (Exception e) {

									}
						
								}
					
					}
					
				}
				
				catch (Exception e) {
					new DialogHelper().showMessageDialog(parentHolder.graphs, "No Data found.");
					UsageGraphs_xlarge.dataMode = "monthly";
					UsageGraphs_xlarge.currentData = UsageGraphs_xlarge.previousData;
					
					e.printStackTrace();
				}
			
				
			}
			
			else {
				
				try {
					parentHolder.graphs.yearUsageByMonth = (HashMap) UsageGraphs_xlarge.deserializeFromString(parentHolder.graphs.yearUsagePrefs.getString(
							"12MonthsData " + AppConfig2.sessionToken.trim(),
							"No Data"));
					
				} catch (Exception e) {
					
				}
				
				// Reached when nothing is stored under the preference key but yearUsageByMonth
				// still holds the month from an earlier assignment. That case reports no data
				// instead of fetching.
				if (parentHolder.graphs.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data") && parentHolder.graphs.yearUsageByMonth != null &&
						parentHolder.graphs.yearUsageByMonth.containsKey(month + "/" + year))
				{
					new DialogHelper().showMessageDialog(parentHolder.graphs, "No Data found.");
					UsageGraphs_xlarge.dataMode = "monthly";
					UsageGraphs_xlarge.currentData = UsageGraphs_xlarge.previousData;
					
				}
				
				else 
				{
					
					try {

						int selectedMonth = Integer.parseInt(monthYearKey.split("/")[0]);
						
						// GregorianCalendar months start at 0, hence selectedMonth - 1.
						// getActualMaximum then gives the month's last day, for example 30 for
						// month 4, or 29 for month 2 in a leap year.
						Calendar cal = new GregorianCalendar(Integer.parseInt(monthYearKey.split("/")[1]), selectedMonth - 1, 1);
						int dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				
						UsageGraphs_xlarge.hasBackButton = true;
						// The request spans the first to the last day of the month, as "4/01/..."
						// to "4/30/...", followed by the language of the selected account.
						new UsageDataFetchTask(parentHolder.graphs, 
								parentHolder.graphs, new String[] { selectedMonth + "/01/" + monthYearKey.split("/")[1], selectedMonth + "/" + Integer.toString(dayOfMonth) + "/" + monthYearKey.split("/")[1], 
								parentHolder.graphs.configManager.getItems().
								get(AppConfig2.selectedAccountIndex).getLanguage()}, UsageGraphs_xlarge.dataMode).execute();
						
					}
					
					catch (Exception e) {}
					
					
				}
				
		
			}
			
			

		}
		
		else {
			
			// Finer levels go through the interval lookup only when interval usage data is enabled (1).
			// Otherwise period keeps the step made above and nothing is fetched.
			if (parentHolder.graphs.sessionManager.getIntervalUsageDataEnabled() == 1)
				new IntervalTypeTask(this, foo).execute();
			
		}

		
		
		// The fetch and interval tasks have only been started at this point, so the dialog is
		// dismissed before their results arrive.
		if (progressDialog != null)
			progressDialog.dismiss();
	

		 
	}

}
