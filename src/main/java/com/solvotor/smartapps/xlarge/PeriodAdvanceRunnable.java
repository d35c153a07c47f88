/*
 * Runs one drill-down step that a chart tap started. It reads the tapped row from currentData,
 * saves the current mode and data as the previous ones, and moves dataMode one level finer along
 * monthly, daily, hourly, 30minutes, 15minutes, minutes. For the daily level it uses the month's
 * cached lists from the year preferences when the map holds the month, and otherwise starts a
 * UsageDataTask for the whole month. For finer levels it starts an IntervalDataTask with the
 * tapped row. When the daily level finds no data, it reverts to monthly with the previous data and
 * no back button.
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

/**
 * Drills the graph down from the touched point to the next finer period and loads its data.
 */
class PeriodAdvanceRunnable implements Runnable {
    final GraphTouchListener touchHandler;
    final ProgressDialog progressDialog;

    PeriodAdvanceRunnable(final GraphTouchListener touchHandler, final ProgressDialog progressDialog) {
        this.touchHandler = touchHandler;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // The touched point's index selects the row of currentData. chartSeries is non-null here
        // because the touch listener posts this runnable only after checking it.
        HashMap<String, String> cl = (HashMap<String, String>) UsageGraph_land_xlarge.currentData
                .get(touchHandler.graph.chartSeries.getPointIndex());
        UsageGraph_land_xlarge.hasBackButton = true;
        UsageGraph_land_xlarge.keepWeather = false;
        UsageGraph_land_xlarge.pendingRestore = false;
        // The previous mode and data are saved before dataMode changes, so the No Data fallbacks
        // below can restore currentData from previousData.
        UsageGraph_land_xlarge.savedSelection = UsageGraph_land_xlarge.previousMode;
        UsageGraph_land_xlarge.previousMode = UsageGraph_land_xlarge.dataMode;
        UsageGraph_land_xlarge.previousData = UsageGraph_land_xlarge.currentData;
        UsageGraph_land_xlarge.keepSelection = false;
        // minutes has no finer level and is left unchanged, as is any mode not listed here.
        if (UsageGraph_land_xlarge.dataMode.equals("monthly")) {

            UsageGraph_land_xlarge.dataMode = "daily";


        } else if (UsageGraph_land_xlarge.dataMode.equals("daily")) {
            UsageGraph_land_xlarge.dataMode = "hourly";

        } else if (UsageGraph_land_xlarge.dataMode.equals("hourly")) {
            UsageGraph_land_xlarge.dataMode = "30minutes";

        } else if (UsageGraph_land_xlarge.dataMode.equals("30minutes")) {
            UsageGraph_land_xlarge.dataMode = "15minutes";

        } else if (UsageGraph_land_xlarge.dataMode.equals("15minutes")) {
            UsageGraph_land_xlarge.dataMode = "minutes";

        }

        if (UsageGraph_land_xlarge.dataMode.equals("daily")) {

            String parts = null;
            int month = 0, year = 0;
            try {
                // MONTHYEAR holds month/year with the month first. If it is missing or malformed,
                // month and year stay 0, which gives the lookup key 0/0.
                parts = cl.get("MONTHYEAR");

                month = Integer.parseInt(parts.split("/")[0]);

                year = Integer.parseInt(parts.split("/")[1]);

            } catch (Exception e) {
            }
            try {
                // A failed read is swallowed and leaves yearUsageByMonth as it was.
                touchHandler.graph.yearUsageByMonth = (HashMap) UsageGraph_land_xlarge.deserializeFromString(touchHandler.graph.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
            } catch (Exception e) {

            }

            // Cached lists are used only when the map was read, holds this month's key and the
            // preference is set; every other case goes on to request or reject the month.
            if (touchHandler.graph.yearUsageByMonth == null
                    || !touchHandler.graph.yearUsageByMonth.containsKey(month
                    + "/" + year)
                    || touchHandler.graph.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data")
                    .equals("No Data")) {

                try {
                    touchHandler.graph.yearUsageByMonth = (HashMap) UsageGraph_land_xlarge.deserializeFromString(touchHandler.graph.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
                } catch (Exception e) {

                }
                // Shows No Data and reverts to monthly only when the preference is unset but
                // yearUsageByMonth still holds the month's key; every other case requests the
                // month.
                if (touchHandler.graph.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data") && touchHandler.graph.yearUsageByMonth != null && touchHandler.graph.yearUsageByMonth.containsKey(month
                        + "/" + year)) {
                    new DialogHelper().showMessageDialog(
                            touchHandler.graph,
                            "No Data found.");
                    UsageGraph_land_xlarge.dataMode = "monthly";
                    UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
                    UsageGraph_land_xlarge.hasBackButton = false;
                } else {
                    try {
                        // If parts is null or malformed, the split or parse throws here and the
                        // exception is swallowed, so no request starts and dataMode stays daily.
                        int year1 = Integer.parseInt(parts.split("/")[1]);
                        int month1 = Integer.parseInt(parts.split("/")[0]);
                        GregorianCalendar cal = new GregorianCalendar(year1, month1 - 1, 1);
                        // getActualMaximum gives the month's last day, for example 30 for month1 4
                        // or 29 for month1 2 in a leap year, so the request covers the first
                        // through the last day. The third argument is the language of the account
                        // at selectedAccountIndex.
                        int start = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                        // request the whole month, from its first to its last day
                        new UsageDataTask(touchHandler.graph, touchHandler.graph,
                                new String[]{month1 + "/01/" + parts.split("/")[1], month1 + "/" + start + "/" + parts.split("/")[1], touchHandler.graph.configManager.getItems().get(AppConfig2.selectedAccountIndex).getLanguage()},
                                UsageGraph_land_xlarge.dataMode).execute();
                    } catch (Exception e) {

                    }

                }
            } else monthData: {

                // Reached only when the month's key is cached. The enclosing block is labelled so
                // that each No Data case can break out and skip the redraw at the end.
                int start = 0;
                int month1 = Integer.parseInt(parts.split("/")[0]);
                int year1 = Integer.parseInt(parts.split("/")[1]);

                GregorianCalendar cal = new GregorianCalendar(Integer.parseInt(parts.split("/")[1]), Integer.parseInt(parts.split("/")[0]) - 1, 1);
                start = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // The register count, usage, weather and chart maps are each read separately; a
                // failed read is printed and leaves that field as it was.
                String maxRegMapString = touchHandler.graph.yearUsagePrefs.getString("maxNoOfRegsMap " + AppConfig2.sessionToken.trim(), "No Data");
                try {
                    UsageGraphs_xlarge.registerCountMap = (HashMap) UsageGraph_land_xlarge.deserializeFromString(maxRegMapString);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    touchHandler.graph.yearUsageByMonth = (HashMap) UsageGraph_land_xlarge.deserializeFromString(touchHandler.graph.yearUsagePrefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    touchHandler.graph.yearWeatherByMonth = (HashMap) UsageGraph_land_xlarge
                            .deserializeFromString(touchHandler.graph.yearWeatherPrefs.getString(
                                    "12MonthsWhethrData "
                                            + AppConfig2.sessionToken.trim(),
                                    "No Data"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    touchHandler.graph.yearChartByMonth = (HashMap) UsageGraph_land_xlarge
                            .deserializeFromString(touchHandler.graph.yearChartPrefs.getString(
                                    "12MonthsChrtsData "
                                            + AppConfig2.sessionToken.trim(),
                                    "No Data"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Three No Data cases lead to the same reaction: no list for the key, an empty
                // list, or any exception such as a null map. Each reverts to monthly with the
                // previous data and breaks out of monthData.
                try {
                    if (touchHandler.graph.yearUsageByMonth.get(month1
                            + "/" + year1) == null) {
                        new DialogHelper().showMessageDialog(touchHandler.graph,
                                "No Data found.");
                        UsageGraph_land_xlarge.dataMode = "monthly";
                        UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
                        UsageGraph_land_xlarge.hasBackButton = false;
                        break monthData;
                    }
                    ArrayList<HashMap<String, String>> dailyData = touchHandler.graph.yearUsageByMonth.get(month1
                            + "/" + year1);
                    if (dailyData == null
                            || dailyData.size() <= 0) {
                        new DialogHelper().showMessageDialog(touchHandler.graph,
                                "No Data found.");
                        UsageGraph_land_xlarge.dataMode = "monthly";
                        UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
                        UsageGraph_land_xlarge.hasBackButton = false;
                        break monthData;
                    } else {
                        // registerCount, weatherItems and chartItems use the same month/year key
                        // as the usage list, so all of the shared daily state describes one month.
                        UsageGraphs_xlarge.registerCount = UsageGraphs_xlarge.registerCountMap
                                .get(month1
                                        + "/" + year1);
                        UsageGraphs_xlarge.dailyData = dailyData;
                        UsageGraph_land_xlarge.currentData = UsageGraphs_xlarge.dailyData;
                        UsageGraphs_xlarge.weatherItems = (ArrayList) touchHandler.graph.yearWeatherByMonth
                                .get(month1
                                        + "/" + year1);
                        UsageGraphs_xlarge.chartItems = (ArrayList) touchHandler.graph.yearChartByMonth
                                .get(month1
                                        + "/" + year1);
                    }
                } catch (Exception e) {
                    new DialogHelper().showMessageDialog(touchHandler.graph,
                            "No Data found.");
                    UsageGraph_land_xlarge.dataMode = "monthly";
                    UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.previousData;
                    e.printStackTrace();
                    UsageGraph_land_xlarge.hasBackButton = false;
                    break monthData;

                }

                // Reached only after the month's lists were set, since every No Data case breaks
                // out first; exceptions while drawing are swallowed.
                try {
                    touchHandler.graph.loadDailyDisplayNames();
                    touchHandler.graph.refreshViewState();
                    touchHandler.graph.loadDailyWeatherLabels();
                    touchHandler.graph.renderChart();

                } catch (Exception e) {

                }
            }
        } else {

            // Finer levels load only when interval usage data is enabled (1); otherwise dataMode
            // advances without a request.
            if (touchHandler.graph.sessionManager.getIntervalUsageDataEnabled() == 1) {

                // The tapped row cl goes to the task together with this runnable.
                new IntervalDataTask(
                        this,
                        cl).execute();
            }
        }
        // Reached by each path that completes normally, including the No Data fallbacks and the
        // request paths.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
