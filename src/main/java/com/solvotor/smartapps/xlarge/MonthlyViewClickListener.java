/*
 * Switches the graph to a six-month monthly view. It resets the request flags, tab and check
 * boxes, then uses the cached yearlyData for the session token when present, keeping the entries
 * for the current month and the five before it and redrawing the chart. With no cache it starts a
 * monthly UsageDataTask for the same six months.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

import com.solvotor.smartapps.AppConfig2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

class MonthlyViewClickListener implements View.OnClickListener {
		
		final UsageGraph_land_xlarge activity;
		
		MonthlyViewClickListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			UsageGraph_land_xlarge.monthlyRequested = false;
			UsageGraph_land_xlarge.dailyRequested = false;
			UsageGraph_land_xlarge.selectedTab = 2;
			Calendar cal = Calendar.getInstance(); 
									
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;													
			int day = cal.get(Calendar.DAY_OF_MONTH);
								
			// month is 1-based but set takes a 0-based month, so this lands on the first of next
			// month; for March 2024 set gives 1 April, minus six months gives 1 October 2023, so
			// startMonth is 10 and startYear 2023.
			cal.set(year, month, 1);
			cal.setTime(cal.getTime());
								
			cal.add(Calendar.MONTH, -6);
			int startYear = cal.get(Calendar.YEAR); 
			int startMonth = cal.get(Calendar.MONTH)+1;
			
			// previousMode keeps the mode being left; RangeDataLoadTask restores dataMode from it
			// when a cached range turns out empty.
			UsageGraph_land_xlarge.previousMode = UsageGraph_land_xlarge.dataMode;
			UsageGraph_land_xlarge.dataMode = "monthly";
			UsageGraph_land_xlarge.hasBackButton = false;
			activity.resetCheckBoxes();
			activity.hideAllCheckBoxes();
			
			
			String monthlyUsageRecords = activity.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data");
			
			if(!monthlyUsageRecords.equals("No Data"))
			{	
				// Any exception in this block, such as an entry without MONTHYEAR, is dropped and
				// the chart is left as it was.
				try {
					
					UsageGraph_land_xlarge.monthlyData = (ArrayList<HashMap<String, String>>) UsageGraph_land_xlarge.deserializeFromString(activity.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data"));
					
					Calendar currentCal = Calendar.getInstance();
					
					// keep only the last six months, oldest first
					currentCal.add(Calendar.MONTH, -5);
					ArrayList<HashMap<String, String>> thirtyDays = new ArrayList<HashMap<String, String>>();
									
					// Each pass reads a month, steps currentCal forward, and keeps the first entry
					// whose MONTHYEAR equals the unpadded M/YYYY form such as 3/2024; a month
					// without an entry is skipped, so the list can hold fewer than six.
					for(int i=0; i<6; i++){
						
						int currentYear = currentCal.get(Calendar.YEAR);
						int currentMonth = currentCal.get(Calendar.MONTH)+1;
	
						currentCal.setTime(currentCal.getTime());
						currentCal.add(Calendar.MONTH, 1);
					
						
						for (HashMap<String, String> entry : UsageGraph_land_xlarge.monthlyData) {
							String date = currentMonth + "/" + currentYear;
						
							if(entry.get("MONTHYEAR").equalsIgnoreCase(date)){
								thirtyDays.add(entry);
								break;
							}	
						}
					}
					
					// Both fields get the filtered list, so monthlyData no longer holds the full
					// cached set afterwards.
					UsageGraph_land_xlarge.currentData = thirtyDays;	
					UsageGraph_land_xlarge.monthlyData = thirtyDays;
				
					activity.refreshViewState();
					activity.renderChart();
			} catch (Exception e) {
			}
			}else{
				// With no cache the six-month range is requested in monthly mode from
				// startMonth/startYear to month/year, e.g. 10/2023 to 3/2024.
				new UsageDataTask(activity, activity, new String[]{new StringBuilder()
				.append(startMonth)
				.append("/")
				.append(startYear).toString(), new StringBuilder()
				.append(month)
				.append("/")
				.append(year).toString()}, "monthly").execute(new Integer[0]);
			}
			
		}
	}
