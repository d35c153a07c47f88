/*
 * Fills caches in the background: with no 30-day entry for the session token it fetches daily
 * usage over SOAP, then 60-minute interval data for each returned day, and stores all of it in
 * dailyPrefs. It then asks the activity to fetch yearly and twelve-month data when those caches
 * are missing. Each key ends with the trimmed session token, and separate try blocks keep one
 * failed step from skipping the later ones.
 */
package com.solvotor.smartapps.xlarge;

import android.os.AsyncTask;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.soap.SoapClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

class UsageDataLoadTask extends AsyncTask<Integer, Integer, Integer>   		
	 {
	
			final UsageGraph_land_xlarge activity;
	
			UsageDataLoadTask(UsageGraph_land_xlarge activity) {
				this.activity = activity;
			}
	
			@Override
			protected Integer doInBackground(Integer... args) {
				
				try {
					String thirtyDaysJson = activity.dailyPrefs.getString("30daysData " + AppConfig2.sessionToken.trim(), "No Data");
				
					// Any stored value, however old, skips the whole daily fetch.
					if(thirtyDaysJson.equals("No Data"))
					{
						Boolean lastMonth = false;
						int prevMonth = 0;
						Calendar cal = Calendar.getInstance(); 
						int year = cal.get(Calendar.YEAR);
						int month = cal.get(Calendar.MONTH) + 1;										
						// day and endday hold yesterday's day of month; 0 means today is the 1st,
						// handled by taking the previous month's last day.
						int day = cal.get(Calendar.DAY_OF_MONTH) - 1;
						int endday = cal.get(Calendar.DAY_OF_MONTH) - 1;
															
						if(day == 0)
						{
							lastMonth = true;
							// These months follow a 31-day month (December, January, March, May,
							// July, August, October); the others follow February or a 30-day
							// month.
							if(month == 1 || month == 2 || month == 4 || month == 6 || month == 8 || month == 9 || month == 11)
							{
								day = 31;
								if(month == 1)
									prevMonth = 12;
								else
									prevMonth = month - 1;
							}
							else
							{
								// March follows February, so the leap-year check gives 29 in 2024
								// and 28 in 2023.
								day = (month == 3) ? (new GregorianCalendar().isLeapYear(year) ? 29 : 28) : 30;
								prevMonth = month - 1;
							}													
						}		
								
						// month is 1-based here, so the calendar is one month ahead; MONTH read back below is the real month
						cal.set(year, month, endday);
						// Traced for 1 March 2024: endday 0 on the shifted calendar gives 31
						// March, day is 29 so 30 days come off to 1 March, and MONTH reads 2,
						// giving StartDate 2/1/2024 and EndDate 2/29/2024.
						if(day == 30 || day == 31)
							cal.add(Calendar.DATE,-29);
						else
							cal.add(Calendar.DATE,-30);
											
						int startYear = cal.get(Calendar.YEAR); 
					    int startMonth = cal.get(Calendar.MONTH); 
					    int startDay = cal.get(Calendar.DATE);		
					    					
					    // MONTH 0 means the shifted calendar sits in January, i.e. a December
					    // start: for 1 January 2024, 29 days come off 31 January to 2 January, so
					    // StartDate is 12/2/2023.
					    if(startMonth == 0) { startMonth = 12; startYear--; }
						SoapClient soap30DaysData = new SoapClient(activity.getApplicationContext(), activity.preferenceStore.getHostText1(), "GetDailyUsageData", "http://tempuri.org/GetDailyUsageData");
										
						// MemberSep is the trimmed session token with every hyphen removed; the
						// interval calls below send the same value.
						soap30DaysData.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
						soap30DaysData.addParameter("StartDate", startMonth +"/" + startDay + "/" + startYear);
						
						// When today is the 1st, EndDate is the previous month's last day, dated
						// in the previous year when that month is December, e.g. 12/31/2023.
						if(lastMonth)
							soap30DaysData.addParameter("EndDate", prevMonth+"/" + day + "/" + (prevMonth == 12 ? year - 1 : year));
						else
							soap30DaysData.addParameter("EndDate", month+"/" + day + "/" + year);
						
						// IsPPM takes the setting stored under AppConfig2.selectedAccountIndex, read
						// through getLanguage().
						soap30DaysData.addParameter("IsPPM", activity.configManager.getItems().get(AppConfig2.selectedAccountIndex).getLanguage());
						soap30DaysData.addParameter("isCostEnable", activity.sessionManager.getDailyCostEnabled());
						
						soap30DaysData.callWithParameters();
					
						Boolean isClear = false;
						String result= soap30DaysData.getResult();
						
						if(!result.contains("<edit>")){
							activity.usageItems = activity.dataHelperUtils.parseXmlMaps("UsageRecord", "UsageRecords", result);
						
							activity.weatherItems = activity.dataHelperUtils.parseXmlMaps("DailyWeatherItem", "DailyWeatherItems", result);
						
							activity.chartItems = activity.dataHelperUtils.parseXmlMaps("DailyChartItem", "DailyChartItems", result);
							
							///for 30days Usage
							activity.dailyEditor.putString("30daysData " + AppConfig2.sessionToken.trim(), UsageGraph_land_xlarge.serializeToString(activity.usageItems));
							activity.dailyEditor.commit();
				        
							//for weather
							activity.dailyEditor.putString("30daysDataWhethr " + AppConfig2.sessionToken.trim(), UsageGraph_land_xlarge.serializeToString(activity.weatherItems));
							activity.dailyEditor.commit();
				        
							activity.dailyEditor.putString("30daysDataCharts " + AppConfig2.sessionToken.trim(), UsageGraph_land_xlarge.serializeToString(activity.chartItems));
							activity.dailyEditor.commit();
					        
							// parseInt throws on a missing or non-numeric value. The catch then
							// skips the interval fetch and clears the 30daysData entry so a later
							// run fetches again.
							int noOfReg = Integer.parseInt(activity.dataHelperUtils.getXmlText(result, "maxNoRegisters"));
						
							activity.dailyEditor.putInt("maxNoOfRegs " + AppConfig2.sessionToken.trim(), noOfReg);
							activity.dailyEditor.commit();
				       
						
							// One more SOAP call per daily record, made one after another; a
							// failure in any of them jumps to the catch before the interval caches
							// are stored.
							for (HashMap<String, String> entry : activity.usageItems) {
								SoapClient soap60minData = new SoapClient(activity.getApplicationContext(), activity.preferenceStore.getHostText1(), "Get60minIntervalUsageData", "http://tempuri.org/Get60minIntervalUsageData");											
								soap60minData.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-", ""));
								soap60minData.addParameter("usageDate", entry.get("DAILYTIMESTAMP").toString());						
								soap60minData.callWithParameters();
								String intervalResult = soap60minData.getResult();
								ArrayList<HashMap<String, String>> intervalData =  activity.dataHelperUtils.parseXmlMaps("IntervalDataItem", "IntervalDataItems", intervalResult);
								ArrayList<HashMap<String, String>> intervalWeather =  activity.dataHelperUtils.parseXmlMaps("IntervalWeatherItem", "IntervalWeatherItems", intervalResult);
								ArrayList<HashMap<String, String>> intervalCharts =  activity.dataHelperUtils.parseXmlMaps("IntervalChartItem", "IntervalChartItems", intervalResult);
								
								// All three caches share the DAILYTIMESTAMP key, so a repeated
								// timestamp overwrites that day's earlier lists.
								activity.tempCache.put(entry.get("DAILYTIMESTAMP").toString(), intervalData);						
								activity.humidityCache.put(entry.get("DAILYTIMESTAMP").toString(), intervalWeather);
								activity.windCache.put(entry.get("DAILYTIMESTAMP").toString(), intervalCharts);
							}
							
							activity.dailyEditor.putString("30daysData60MinsData " + AppConfig2.sessionToken.trim(), UsageGraph_land_xlarge.serializeToString(activity.tempCache));
							activity.dailyEditor.commit();
							activity.dailyEditor.putString("30daysData60MinsWhethrData " + AppConfig2.sessionToken.trim(), UsageGraph_land_xlarge.serializeToString(activity.humidityCache));
							activity.dailyEditor.commit();
							activity.dailyEditor.putString("30daysData60MinsChartsData " + AppConfig2.sessionToken.trim(), UsageGraph_land_xlarge.serializeToString(activity.windCache));
							activity.dailyEditor.commit();
							
						}
					
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Removing only 30daysData makes the next run repeat the whole fetch; the
					// weather and chart entries written earlier stay in place.
					activity.dailyEditor.remove("30daysData " + AppConfig2.sessionToken.trim());
					activity.dailyEditor.commit();
				}
	
				// Runs whether or not the daily fetch succeeded; yearlyData is read from
				// settingsPrefs, not dailyPrefs.
				try {
					String yearlyUsageJson = activity.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data");
					if(yearlyUsageJson.equals("No Data"))
					{
						activity.fetchYearlyUsage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				// A separate try, so a failure in fetchYearlyUsage still lets the twelve-month
				// check run.
				try {
					String yearlyjson = activity.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data");
				
					if(yearlyjson.equals("No Data"))
					{
						activity.fetchTwelveMonths();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
					
				return null;
			}
		}
