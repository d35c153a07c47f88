/*
 * Carries out a drill-down request on the usage chart by first shifting AppState's interval state:
 * the level two steps up goes to the activity's savedInterval, the current level and graph data
 * become the previous ones, and currentInterval moves one step down the chain monthly, daily,
 * hourly, 30minutes, 15minutes, minutes. The daily target reads serialized month maps from the
 * activity's preferences, under keys ending in the trimmed session token, and either redraws from
 * the cached month or starts UsageGraphLoader for it. Each failure path shows "No Data found." and
 * restores the monthly interval and the previous graph data.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;

import com.solvotor.smartapps.ui.DialogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Drills the usage graph one level below the point selected on the chart. The monthly-to-daily
 * step is handled here from cached or fetched month data; every deeper step is handed to
 * IntervalTypesTask.
 */
class IntervalSwitchTask implements Runnable {

    /**
     * Through its activity field this gives access to the chart's selected point, preferences,
     * cache fields and redraw methods.
     */
    final GraphTouchListener owner;
    /**
     * May be null; it is dismissed at the end of run.
     */
    final ProgressDialog progressDialog;

    IntervalSwitchTask(GraphTouchListener graphTouchListener, ProgressDialog dialog) {
        this.owner = graphTouchListener;
        this.progressDialog = dialog;
    }

    @Override
    public void run() {
        // Row of the selected chart point, read before graphData can change; IntervalTypesTask
        // receives it, and its MONTHYEAR entry drives the daily step.
        HashMap said = (HashMap) AppState.graphData.get(this.owner.activity.selection.getPointIndex());
        this.owner.activity.noNextLevel = false;
        this.owner.activity.messageShown = false;
        // Keeping the level two steps up lets IntervalTypesTask undo both previousInterval and
        // currentInterval when no deeper level exists.
        this.owner.activity.savedInterval = AppState.previousInterval;
        AppState.previousInterval = AppState.currentInterval;
        // Every "No Data found." path copies this back into graphData.
        AppState.previousGraphData = AppState.graphData;
        this.owner.activity.drillDownFlag = false;
        // step one level deeper
        if (AppState.currentInterval.equals("monthly")) {
            AppState.currentInterval = "daily";
        } else if (AppState.currentInterval.equals("daily")) {
            AppState.currentInterval = "hourly";
        } else if (AppState.currentInterval.equals("hourly")) {
            AppState.currentInterval = "30minutes";
        } else if (AppState.currentInterval.equals("30minutes")) {
            AppState.currentInterval = "15minutes";
        } else if (AppState.currentInterval.equals("15minutes")) {
            AppState.currentInterval = "minutes";
        }
        // A current interval of minutes, or any value not in the chain, stays unchanged and takes
        // the non-daily branch below.
        int monYear = 0;
        int mon = 0;
        String s = null;
        if (!AppState.currentInterval.equals("daily")) {
            // The next level is only requested when this setting is exactly 1; otherwise the
            // interval has already advanced but no loader or redraw starts here.
            if (this.owner.activity.settings.getIntervalUsageDataEnabled() == 1) {
                new IntervalTypesTask(this, said).execute(new Long[0]);
            }
        } else {
            // MONTHYEAR holds "month/year"
            try {
                // monYear takes the first part and mon the second, so the key monYear + "/" + mon
                // rebuilds the text without leading zeros: "03/2023" gives 3 and 2023 and the key
                // "3/2023". A null or malformed value leaves both at 0 and the key "0/0".
                s = (String) said.get("MONTHYEAR");
                monYear = Integer.parseInt(s.split("/")[0]);
                mon = Integer.parseInt(s.split("/")[1]);
            } catch (Exception e) {
            }

            try {
                // The month cache is a serialized HashMap stored under "12MonthsData " plus the
                // trimmed session token, with "No Data" as the default; a failed deserialize
                // leaves monthsUsageMap as it was.
                this.owner.activity.monthsUsageMap = (HashMap) AppState.deserialize(this.owner.activity.prefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
            } catch (Exception e) {
            }
            // A miss is any of these: no map, no entry for the key, or no stored preference. Only
            // a hit reaches the cache-reading else branch.
            if (this.owner.activity.monthsUsageMap == null || !this.owner.activity.monthsUsageMap.containsKey(monYear + "/" + mon) || this.owner.activity.prefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {

                try {
                    this.owner.activity.monthsUsageMap = (HashMap) AppState.deserialize(this.owner.activity.prefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
                } catch (Exception e) {
                }
                // Within a miss this test fails only when the preference is absent but an earlier
                // map still holds the key, and that case is reported as "No Data found.".
                if (!this.owner.activity.prefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data") || this.owner.activity.monthsUsageMap == null || !this.owner.activity.monthsUsageMap.containsKey(monYear + "/" + mon)) {
                    try {
                        this.owner.activity.levelChanged = true;
                        int month = Integer.parseInt(s.split("/")[0]);
                        // Calendar months are zero-based, hence month - 1. Month 2 of
                        // 2024 has 29 days, so the request spans
                        // 2/01/2024 to 2/29/2024. If s is null or malformed, "No Data found."
                        // is shown, the monthly graph is put back and no load starts.
                        int daysInMonth = new GregorianCalendar(Integer.parseInt(s.split("/")[1]), month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);

                        // Passes the month's first and last day plus the language of the selected
                        // account, with currentInterval now daily; levelChanged is set first.
                        new UsageGraphLoader(this.owner.activity, this.owner.activity.getActivity(), new String[]{month + "/01/" + s.split("/")[1],

                                month + "/" + daysInMonth + "/" + s.split("/")[1],
                                this.owner.activity.contentStore.getItems().get(AppConfig2.selectedAccountIndex).getLanguage()}, AppState.currentInterval).execute(new Integer[0]);
                    } catch (Exception e) {
                        new DialogHelper().showMessageDialog(this.owner.activity.getActivity(), "No Data found.");
                        AppState.currentInterval = "monthly";
                        AppState.graphData = AppState.previousGraphData;
                        e.printStackTrace();
                    }

                } else {
                    new DialogHelper().showMessageDialog(this.owner.activity.getActivity(), "No Data found.");
                    AppState.currentInterval = "monthly";
                    AppState.graphData = AppState.previousGraphData;
                }
            } else {
                int month = Integer.parseInt(s.split("/")[0]);
                int daysInMonth = new GregorianCalendar(Integer.parseInt(s.split("/")[1]), month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                // The registers map uses its own key in the same pattern. The four caches below
                // load independently, and each failure only logs and leaves that field's earlier
                // value.
                String maxNoOfRegsStr = this.owner.activity.prefs.getString("maxNoOfRegsMap " + AppConfig2.sessionToken.trim(), "No Data");

                try {
                    this.owner.activity.maxRegsMap = (HashMap) AppState.deserialize(maxNoOfRegsStr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    this.owner.activity.monthsUsageMap = (HashMap) AppState.deserialize(this.owner.activity.prefs.getString("12MonthsData " + AppConfig2.sessionToken.trim(), "No Data"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    this.owner.activity.monthsWeatherMap = (HashMap) AppState.deserialize(this.owner.activity.prefs.getString("12MonthsWhethrData " + AppConfig2.sessionToken.trim(), "No Data"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    this.owner.activity.monthsChartsMap = (HashMap) AppState.deserialize(this.owner.activity.prefs.getString("12MonthsChrtsData " + AppConfig2.sessionToken.trim(), "No Data"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // month is parsed from the same first part as monYear, so this key matches the
                    // one tested above, and every lookup below uses it.
                    if (this.owner.activity.monthsUsageMap.get(month + "/" + mon) != null) {
                        ArrayList mulyears = (ArrayList) this.owner.activity.monthsUsageMap.get(month + "/" + mon);


                        // An empty list is handled the same as a missing one.
                        if (mulyears == null || (mulyears != null && mulyears.size() <= 0)) {
                            new DialogHelper().showMessageDialog(this.owner.activity.getActivity(), "No Data found.");
                            AppState.currentInterval = "monthly";
                            AppState.graphData = AppState.previousGraphData;
                        } else {
                            this.owner.activity.maxRegisters = this.owner.activity.maxRegsMap.get(month + "/" + mon);
                            AppState.dailyUsageData = mulyears;
                            AppState.graphData = AppState.dailyUsageData;
                            // The weather and chart lists for the month may be null if those maps
                            // lack the key.
                            this.owner.activity.weatherData = (ArrayList) this.owner.activity.monthsWeatherMap.get(month + "/" + mon);
                            AppState.chartsData = (ArrayList) this.owner.activity.monthsChartsMap.get(month + "/" + mon);
                            // cached month found: redraw directly
                            try {
                                // prepareGraph must run on the new data before labels, axes and
                                // redraw. Any failure shows "No Data found." and puts the
                                // monthly graph back.
                                AppState.dailyWeatherData = this.owner.activity.weatherData;
                                AppState.dailyChartsData = AppState.chartsData;
                                this.owner.activity.levelChanged = true;
                                this.owner.activity.prepareGraph();
                                this.owner.activity.updateTable();
                                this.owner.activity.populateChart();
                                this.owner.activity.drawChart();
                            } catch (Exception e) {
                                new DialogHelper().showMessageDialog(this.owner.activity.getActivity(), "No Data found.");
                                AppState.currentInterval = "monthly";
                                AppState.graphData = AppState.previousGraphData;
                                e.printStackTrace();
                            }
                        }
                    } else {
                        new DialogHelper().showMessageDialog(this.owner.activity.getActivity(), "No Data found.");
                        AppState.currentInterval = "monthly";
                        AppState.graphData = AppState.previousGraphData;
                    }
                } catch (Exception e) {
                    new DialogHelper().showMessageDialog(this.owner.activity.getActivity(), "No Data found.");
                    AppState.currentInterval = "monthly";
                    AppState.graphData = AppState.previousGraphData;
                    e.printStackTrace();
                }
            }
            // Both views refresh after either outcome of the daily step, including the "No Data
            // found." paths.
            if (AppConfig2.altViewMode) {
                this.owner.activity.refreshAltView();
            } else {
                this.owner.activity.refreshDefaultView();
            }
        }


        // On the non-daily path this is reached right after IntervalTypesTask is started, since
        // AsyncTask.execute returns at once, so the dialog closes before the interval types
        // arrive.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
