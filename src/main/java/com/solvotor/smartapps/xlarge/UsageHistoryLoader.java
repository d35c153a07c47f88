/*
 * Fills on-device caches for the current session, each keyed by a prefix plus the trimmed session
 * token. Three steps run in order, each in its own try so one failing does not stop the next: 30
 * days of daily data (plus hourly data per day when enabled), the yearly data, and the
 * twelve-month data. Each step runs only when its cache entry holds the No Data default. A
 * store-date entry is always written at the end.
 */
package com.solvotor.smartapps.xlarge;

import android.os.AsyncTask;

import java.util.Calendar;
import java.util.HashMap;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.soap.SoapClient;

class UsageHistoryLoader extends AsyncTask<Integer, Integer, Integer> {
	final UsageGraphs_xlarge graphs;

	UsageHistoryLoader(UsageGraphs_xlarge parent) {
		graphs = parent;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		try {
			String storedData = graphs.dailyPrefs.getString(
					"30daysData " + AppConfig2.sessionToken.trim(),
					"No Data");

			// Any stored value skips the whole 30-day fetch; only the No Data default marks the
			// entry as missing.
			if (storedData.equals("No Data")) {
				Boolean.valueOf(false);
				int previousMonth = 0;

				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH) + 1;
				int startDay = c.get(Calendar.DAY_OF_MONTH) - 1;
				int endDay = c.get(Calendar.DAY_OF_MONTH) - 1;

				if (startDay == 0) {
					Boolean.valueOf(true);
					if ((month == 1) || (month == 2) || (month == 4)
							|| (month == 6) || (month == 8) || (month == 9)
							|| (month == 11)) {
						startDay = 31;

						previousMonth = month == 1 ? 12 : month - 1;
					} else {
						startDay = 30;

						previousMonth = month - 1;
					}
				}

				month--;
				c.set(year, month, endDay);
				int displayMonth = month + 1;
				if ((startDay == 30) || (startDay == 31)) {
					c.add(Calendar.DAY_OF_MONTH, -29);
				} else {
					c.add(Calendar.DAY_OF_MONTH, -30);
				}

				c.get(Calendar.YEAR);
				c.get(Calendar.MONTH);
				c.get(Calendar.DAY_OF_MONTH);

				// request covers the 30 days ending yesterday
				Calendar yearlyDateRange = Calendar.getInstance();
				// Calendar.add rolls the month and year over, so on the first of a month the end
				// bound falls on the last day of the previous month.
				yearlyDateRange.add(Calendar.DAY_OF_MONTH, -1);
				// MONTH is zero-based, hence the +1 before the value is formatted.
				int endMonth = yearlyDateRange.get(Calendar.MONTH) + 1;
				int endDayOfMonth = yearlyDateRange
						.get(Calendar.DAY_OF_MONTH);
				int endYear = yearlyDateRange.get(Calendar.YEAR);

				// Going 29 more days back gives the start, making 30 days counting both ends.
				yearlyDateRange.add(Calendar.DAY_OF_MONTH, -29);
				int startMonth = yearlyDateRange.get(Calendar.MONTH) + 1;
				int startDayOfMonth = yearlyDateRange
						.get(Calendar.DAY_OF_MONTH);
				int startYear = yearlyDateRange.get(Calendar.YEAR);

				// The PPM flag is true only when the selected account's getLanguage value trims to
				// 1; a non-numeric value throws and ends this step.
				boolean ppmCheck = Integer
						.parseInt(graphs.configManager
								.getItems().get(AppConfig2.selectedAccountIndex)
								.getLanguage().trim()) == 1;

				SoapClient client = new SoapClient(
						graphs.getApplicationContext(),
						graphs.preferenceStore.getHostText1(),
						"GetDailyUsageData",
						"http://tempuri.org/GetDailyUsageData");

				client.addParameter("MemberSep",
						AppConfig2.sessionToken.trim().replace("-", ""));

				client.addParameter("StartDate",
						graphs.formatDateString(startMonth,
								startDayOfMonth, startYear));

				client.addParameter("EndDate",
						graphs.formatDateString(endMonth, endDayOfMonth,
								endYear));

				client.addParameter("IsPPM", "" + ppmCheck);

				client.addParameter("isCostEnable",
						graphs.sessionManager.getDailyCostEnabled());

				client.callWithParameters();

				String text = client.getResult();

				graphs.usageItems = graphs.dataHelperUtils.parseXmlMaps(
						"UsageRecord", "UsageRecords", text);

				graphs.weatherItems = graphs.dataHelperUtils.parseXmlMaps(
						"DailyWeatherItem", "DailyWeatherItems", text);

				graphs.chartItems = graphs.dataHelperUtils.parseXmlMaps(
						"DailyChartItem", "DailyChartItems", text);

				// Each put is committed at once, so entries already written stay stored if a later
				// parse or request throws.
				graphs.dailyEditor.putString("30daysData "
						+ AppConfig2.sessionToken.trim(),
						graphs.serializeToString(graphs.usageItems));

				graphs.dailyEditor.commit();

				graphs.dailyEditor
						.putString("30daysDataWhethr "
								+ AppConfig2.sessionToken.trim(),
								graphs.serializeToString(graphs.weatherItems));

				graphs.dailyEditor.commit();

				graphs.dailyEditor.putString("30daysDataCharts "
						+ AppConfig2.sessionToken.trim(),
						graphs.serializeToString(graphs.chartItems));

				graphs.dailyEditor.commit();

				// If maxNoRegisters does not parse, the three lists above are already committed
				// but the interval fetch below is skipped.
				graphs.dailyEditor.putInt("maxNoOfRegs "
						+ AppConfig2.sessionToken.trim(), Integer
						.parseInt(graphs.dataHelperUtils.getXmlText(text,
								"maxNoRegisters")));

				graphs.dailyEditor.commit();

				// Runs only when the setting is exactly 1 and costs one request per daily record;
				// for example, 30 records mean 30 more calls.
				if (graphs.sessionManager.getIntervalUsageDataEnabled() == 1) {
					for (HashMap<String, String> usageRecord : graphs.usageItems) {
						SoapClient worker = new SoapClient(
								graphs.getApplicationContext(),
								graphs.preferenceStore.getHostText1(),
								"Get60minIntervalUsageData",
								"http://tempuri.org/Get60minIntervalUsageData");

						worker.addParameter(
								"memberSep",
								AppConfig2.sessionToken.trim().replace(
										"-", ""));

						// A record without DAILYTIMESTAMP throws here and ends the loop before any
						// interval cache is stored.
						worker.addParameter("usageDate", graphs
								.parseDateKey(usageRecord
										.get("DAILYTIMESTAMP").toString()));

						worker.callWithParameters();

						String outageText = worker.getResult();

						// The caches are keyed by the raw DAILYTIMESTAMP text, while the request
						// uses its parseDateKey form.
						graphs.tempCache.put(usageRecord
								.get("DAILYTIMESTAMP").toString(),
								graphs.dataHelperUtils.parseXmlMaps(
										"IntervalDataItem",
										"IntervalDataItems", outageText));

						graphs.humidityCache.put(usageRecord
								.get("DAILYTIMESTAMP").toString(),
								graphs.dataHelperUtils.parseXmlMaps(
										"IntervalWeatherItem",
										"IntervalWeatherItems",
										outageText));

						graphs.windCache.put(usageRecord
								.get("DAILYTIMESTAMP").toString(),
								graphs.dataHelperUtils.parseXmlMaps(
										"IntervalChartItem",
										"IntervalChartItems", outageText));
					}

					graphs.dailyEditor.putString(
							"30daysData60MinsData "
									+ AppConfig2.sessionToken.trim(),
							graphs.serializeToString(graphs.tempCache));

					graphs.dailyEditor.commit();

					graphs.dailyEditor
							.putString(
									"30daysData60MinsWhethrData "
											+ AppConfig2.sessionToken
													.trim(),
									graphs.serializeToString(graphs.humidityCache));

					graphs.dailyEditor.commit();

					graphs.dailyEditor
							.putString(
									"30daysData60MinsChartsData "
											+ AppConfig2.sessionToken.trim(),
									graphs.serializeToString(graphs.windCache));

					graphs.dailyEditor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Fetched only when not cached and the monthly-usage setting is exactly 1.
			String prefData = graphs.settingsPrefs.getString("yearlyData "
					+ AppConfig2.sessionToken.trim(), "No Data");

			if (prefData.equals("No Data")) {
				if (graphs.sessionManager.getShowMonthlyUsage() == 1) {
					graphs.fetchYearlyUsage();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String storedData = graphs.yearUsagePrefs.getString("12MonthsData "
					+ AppConfig2.sessionToken.trim(), "No Data");

			if (storedData.equals("No Data")) {
				graphs.fetchTwelveMonths();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar now = Calendar.getInstance();

		// Written even if every fetch above failed. The value joins the zero-based month, day of
		// month and year with no separator; month index 3 and day 15 give "315" followed by the
		// year digits.
		graphs.dailyEditor.putString("storeDate "
				+ AppConfig2.sessionToken.trim(),
				String.valueOf(now.get(Calendar.MONTH))
						+ String.valueOf(now.get(Calendar.DAY_OF_MONTH))
						+ String.valueOf(now.get(Calendar.YEAR)));

		graphs.dailyEditor.commit();
		return null;
	}
}
