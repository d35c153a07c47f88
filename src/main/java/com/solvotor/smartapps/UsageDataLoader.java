/*
 * Fills the local cache of usage data for the current member where it is missing. It runs three
 * independent steps: the daily usage of the last 30 days (optionally with hourly data for each
 * day), the yearly data, and the twelve-month data, the last two through AppState's own loaders.
 * Each step is guarded by a "No Data" check on its SharedPreferences key and by its own try block,
 * so one failure does not stop the others. Results go to AppState's fields and, serialized, to
 * preferences, and the store date is written last.
 */
package com.solvotor.smartapps;

import android.os.AsyncTask;

import com.solvotor.smartapps.soap.SoapClient;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

class UsageDataLoader extends AsyncTask
{
  final AppState outer;

  UsageDataLoader(AppState activity) { super(); outer = activity; }

  /**
   * Always returns null; the results appear only in AppState's fields and in preferences. Every
   * key ends with the trimmed sessionToken, so each member has separate cached entries.
   */
  protected Integer fetchUsageData(Integer[] params) {
    try {
      // This block runs only when nothing is stored under the 30-day key; any stored value skips
      // it.
      if (outer.prefs.getString("30daysData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {
        Boolean monthChanged = Boolean.valueOf(false);
        int previousMonth = 0;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = 1 + calendar.get(Calendar.MONTH);
        int dayCount = -1 + calendar.get(Calendar.DAY_OF_MONTH);
        int previousDay = -1 + calendar.get(Calendar.DAY_OF_MONTH);
        if (dayCount == 0) {
          Boolean monthRolledBack = Boolean.valueOf(true);
          if ((month == 1) || (month == 2) || (month == 4) || (month == 6) || (month == 8) || (month == 9) || (month == 11)) {
            dayCount = 31;
            if (month == 1)
              previousMonth = 12;
            else {
	          previousMonth = month - 1;
            }
          }
          else {
	        dayCount = 30;
	        previousMonth = month - 1;
          }
        }
        month--;
        calendar.set(year, month, previousDay);
        int currentMonth = month + 1;
        if ((dayCount == 30) || (dayCount == 31))
          calendar.add(Calendar.DAY_OF_MONTH, -29);
        else {
          calendar.add(Calendar.DAY_OF_MONTH, -30);
        }
        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);
        // the requested range is the 30 days ending yesterday
        Calendar rangeCalendar = Calendar.getInstance();
        // add rolls over months and years. The end is yesterday and
        // the start is 29 days before it, giving 30 days inclusive: run on the 31st of a month,
        // the range is the 1st to the 30th.
        rangeCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // For a run on 1 January, yesterday is 31 December of the previous year, and the start is
        // 2 December of that same year.
        int endMonth = 1 + rangeCalendar.get(Calendar.MONTH);
        int endDay = rangeCalendar.get(Calendar.DAY_OF_MONTH);
        int endYear = rangeCalendar.get(Calendar.YEAR);
        rangeCalendar.add(Calendar.DAY_OF_MONTH, -29);
        int startMonth = 1 + rangeCalendar.get(Calendar.MONTH);
        int startDay = rangeCalendar.get(Calendar.DAY_OF_MONTH);
        int startYear = rangeCalendar.get(Calendar.YEAR);
          
        // The selected account's getLanguage value, parsed as an integer, decides IsPPM: 1 sends
        // "true" and any other number sends "false". A non-numeric value throws and skips this
        // whole block.
        boolean  isPPM = (Integer.parseInt(outer.contentStore.getItems().get(AppConfig2.selectedAccountIndex).getLanguage().trim()) == 1);
        SoapClient request = new SoapClient(outer.getActivity(), outer.serviceConfig.getHostText1(), "GetDailyUsageData", "http://tempuri.org/GetDailyUsageData");
        request.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-",""));
        request.addParameter("StartDate", outer.formatDate(startMonth, startDay, startYear));
        request.addParameter("EndDate", outer.formatDate(endMonth, endDay, endYear));
        request.addParameter("IsPPM", isPPM + "");
        request.addParameter("isCostEnable", outer.settings.getDailyCostEnabled());
        // The three lists are parsed from the same response and each is saved before
        // maxNoRegisters is read. If maxNoRegisters is missing or non-numeric, the block throws
        // after the lists are already stored.
        request.callWithParameters();
        String responseMessage = request.getResult();
        outer.usageRecords = outer.xmlParser.parseXmlMaps("UsageRecord", "UsageRecords", responseMessage);
        outer.dailyWeatherItems = outer.xmlParser.parseXmlMaps("DailyWeatherItem", "DailyWeatherItems", responseMessage);
        outer.dailyChartItems = outer.xmlParser.parseXmlMaps("DailyChartItem", "DailyChartItems", responseMessage);
        outer.prefsEditor.putString("30daysData " + AppConfig2.sessionToken.trim(), AppState.serialize(outer.usageRecords));
        outer.prefsEditor.commit();
        outer.prefsEditor.putString("30daysDataWhethr " + AppConfig2.sessionToken.trim(), AppState.serialize(outer.dailyWeatherItems));
        outer.prefsEditor.commit();
        outer.prefsEditor.putString("30daysDataCharts " + AppConfig2.sessionToken.trim(), AppState.serialize(outer.dailyChartItems));
        outer.prefsEditor.commit();
        outer.prefsEditor.putInt("maxNoOfRegs " + AppConfig2.sessionToken.trim(), Integer.parseInt(outer.xmlParser.getXmlText(responseMessage, "maxNoRegisters")));
        outer.prefsEditor.commit();
        // Only when interval usage is enabled, one extra request per returned usage record fetches
        // that day's hourly data. With 30 records that makes 30 calls, run one after another on
        // this background thread. The results are keyed by each record's DAILYTIMESTAMP in the
        // three interval maps.
        if (outer.settings.getIntervalUsageDataEnabled() == 1) {
          Iterator recordIterator = outer.usageRecords.iterator();
          while (recordIterator.hasNext()) {
            HashMap record = (HashMap)recordIterator.next();
            SoapClient uploadServiceClient = new SoapClient(outer.getActivity(), outer.serviceConfig.getHostText1(), "Get60minIntervalUsageData", "http://tempuri.org/Get60minIntervalUsageData");
            uploadServiceClient.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-",""));
            uploadServiceClient.addParameter("usageDate", outer.formatServiceDate(((String)record.get("DAILYTIMESTAMP")).toString()));
            uploadServiceClient.callWithParameters();
            String usageResult = uploadServiceClient.getResult();
            outer.intervalUsageMap.put(((String)record.get("DAILYTIMESTAMP")).toString(), outer.xmlParser.parseXmlMaps("IntervalDataItem", "IntervalDataItems", usageResult));
            outer.intervalWeatherMap.put(((String)record.get("DAILYTIMESTAMP")).toString(), outer.xmlParser.parseXmlMaps("IntervalWeatherItem", "IntervalWeatherItems", usageResult));
            outer.intervalChartMap.put(((String)record.get("DAILYTIMESTAMP")).toString(), outer.xmlParser.parseXmlMaps("IntervalChartItem", "IntervalChartItems", usageResult));
          }
          // The interval maps are saved only after the loop finishes, so a failure in any day's
          // call stores none of them.
          outer.prefsEditor.putString("30daysData60MinsData " + AppConfig2.sessionToken.trim(), AppState.serialize(outer.intervalUsageMap));
          outer.prefsEditor.commit();
          outer.prefsEditor.putString("30daysData60MinsWhethrData " + AppConfig2.sessionToken.trim(), AppState.serialize(outer.intervalWeatherMap));
          outer.prefsEditor.commit();
          outer.prefsEditor.putString("30daysData60MinsChartsData " + AppConfig2.sessionToken.trim(), AppState.serialize(outer.intervalChartMap));
          outer.prefsEditor.commit();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // Yearly data loads only when it is not cached and the monthly usage setting is 1.
      if ((outer.prefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) && (outer.settings.getShowMonthlyUsage() == 1)) {
        outer.loadYearlyData();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (outer.prefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {
        outer.loadTwelveMonthsData();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Calendar storeCalendar = Calendar.getInstance();
    // Calendar.MONTH is zero-based and the parts are joined without separators: the 5th of March
    // gives "2" and "5" followed by the year. This value is written on every run, even when a step
    // above failed.
    outer.prefsEditor.putString("storeDate " + AppConfig2.sessionToken.trim(), String.valueOf(storeCalendar.get(Calendar.MONTH)) + String.valueOf(storeCalendar.get(Calendar.DAY_OF_MONTH)) + String.valueOf(storeCalendar.get(Calendar.YEAR)));
    outer.prefsEditor.commit();
    return null;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // The params array is cast to Integer[], so the task must be executed with Integer arguments.
    return fetchUsageData((Integer[])params);
  }
}
