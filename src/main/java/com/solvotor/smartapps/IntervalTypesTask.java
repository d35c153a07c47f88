package com.solvotor.smartapps;

import android.os.AsyncTask;

import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.HashMap;

class IntervalTypesTask extends AsyncTask<Long, Integer, Integer> {
    /**
     * The IntervalSwitchTask that started this task; every activity access goes through
     * outer.owner.activity.
     */
    final IntervalSwitchTask outer;
    /**
     * The selected point's row, captured before the interval changed; only its DAILYTIMESTAMP is
     * read, in the hourly branch.
     */
    final HashMap params;
    /**
     * Raw SOAP reply; it stays null when the level being left is not daily or when the call fails.
     */
    String response;

    IntervalTypesTask(IntervalSwitchTask task, HashMap map) {
        this.response = null;
        this.outer = task;
        this.params = map;
    }

    @Override
    protected Integer doInBackground(Long... args) {
        // Flags are cleared only here, so a call for a new day never inherits the previous day's
        // intervals, while deeper levels keep them.
        if (AppState.previousInterval.equals("daily")) {

            this.outer.owner.activity.noNextLevel = false;
            this.outer.owner.activity.has5MinInterval = false;
            this.outer.owner.activity.has15MinInterval = false;
            this.outer.owner.activity.has30MinInterval = false;
            this.outer.owner.activity.has60MinInterval = false;

            // The host comes from the activity's service configuration; the last two arguments
            // name the operation and its SOAP action.
            SoapClient soapClient = new SoapClient(this.outer.owner.activity.getActivity(), this.outer.owner.activity.serviceConfig.getHostText1(), "GetIntervalTypes", "http://tempuri.org/GetIntervalTypes");

            // graphData still holds the daily rows here, so the selected index picks the day that
            // was touched.
            String formattedDate = this.outer.owner.activity.formatUsageDate((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("DAILYTIMESTAMP"));

            // MemberSep is the trimmed session token with hyphens removed, so "ab-cd " becomes
            // "abcd".
            soapClient.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
            soapClient.addParameter("UsageDate", formattedDate);

            try {
                soapClient.callWithParameters();
                this.response = soapClient.getResult();
            } catch (Exception e) {
                this.outer.owner.activity.noNextLevel = true;
            }

            // Both paths return 0, and onPostExecute ignores the value.
            return 0;

        }
        return 0;
    }


    @Override
    protected void onPostExecute(Integer i) {
        // The reply is only examined when leaving daily; deeper levels go straight to the interval
        // choice with the stored flags.
        if (AppState.previousInterval.equals("daily")) {

            if (this.response == null || !this.response.contains("<edit>")) {
                if (this.response != null) {
                    if (this.response.contains("<INTERVAL>5</INTERVAL>")) {
                        this.outer.owner.activity.has5MinInterval = true;
                    }
                    if (this.response.contains("<INTERVAL>15</INTERVAL>")) {
                        this.outer.owner.activity.has15MinInterval = true;
                    }
                    if (this.response.contains("<INTERVAL>30</INTERVAL>")) {
                        this.outer.owner.activity.has30MinInterval = true;
                    }
                    if (this.response.contains("<INTERVAL>60</INTERVAL>")) {
                        this.outer.owner.activity.has60MinInterval = true;
                    }
                }
            } else {
                // Undoes the shift made by IntervalSwitchTask: current goes back to daily and
                // previous goes to the saved level. messageShown then skips both the interval
                // choice and the generic message, and the dialog shows the text of the edit
                // element.
                AppState.currentInterval = AppState.previousInterval;
                AppState.previousInterval = this.outer.owner.activity.savedInterval;
                this.outer.owner.activity.messageShown = true;
                AppUtils ad = new AppUtils(this.outer.owner.activity.getActivity());
                new DialogHelper().showMessageDialog(this.outer.owner.activity.getActivity(), ad.getXmlText(this.response, "edit"));

            }
        }
        // pick the finest available interval below the previous level
        if (!this.outer.owner.activity.messageShown) {
            if (!AppState.previousInterval.equals("daily")) {
                // From hourly the order is 30, 15, then 5 minutes, stored as "minutes"; from
                // 30minutes it is 15 then 5; from 15minutes only 5. A previous level of minutes
                // matches none of these, so currentInterval stays minutes.
                if (AppState.previousInterval.equals("hourly")) {
                    if (this.outer.owner.activity.has30MinInterval) {
                        AppState.currentInterval = "30minutes";
                    } else if (this.outer.owner.activity.has15MinInterval) {
                        AppState.currentInterval = "15minutes";
                    } else if (this.outer.owner.activity.has5MinInterval) {
                        AppState.currentInterval = "minutes";
                    } else {
                        this.outer.owner.activity.noNextLevel = true;
                    }
                } else if (AppState.previousInterval.equals("30minutes")) {
                    if (this.outer.owner.activity.has15MinInterval) {
                        AppState.currentInterval = "15minutes";
                    } else if (this.outer.owner.activity.has5MinInterval) {
                        AppState.currentInterval = "minutes";
                    } else {
                        this.outer.owner.activity.noNextLevel = true;
                    }
                } else if (AppState.previousInterval.equals("15minutes")) {
                    if (this.outer.owner.activity.has5MinInterval) {
                        AppState.currentInterval = "minutes";
                    } else {
                        this.outer.owner.activity.noNextLevel = true;
                    }
                }
            } else if (this.outer.owner.activity.has60MinInterval) {
                AppState.currentInterval = "hourly";
            } else if (this.outer.owner.activity.has30MinInterval) {
                AppState.currentInterval = "30minutes";
            } else if (this.outer.owner.activity.has15MinInterval) {
                AppState.currentInterval = "15minutes";
            } else if (this.outer.owner.activity.has5MinInterval) {
                AppState.currentInterval = "minutes";
            } else {
                this.outer.owner.activity.noNextLevel = true;
            }
        }
        // If the edit message was already shown, the state is already rolled back. Otherwise the
        // generic message is shown, current returns to previous and previous to savedInterval, so
        // a failed daily-to-hourly step leaves current at daily again.
        if (this.outer.owner.activity.noNextLevel || this.outer.owner.activity.messageShown) {
            if (!this.outer.owner.activity.messageShown) {
                new DialogHelper().showMessageDialog(this.outer.owner.activity.getActivity(), "There is no next level data for this day.");
                AppState.currentInterval = AppState.previousInterval;
                AppState.previousInterval = this.outer.owner.activity.savedInterval;
                return;
            }
            return;
        } else if (AppState.currentInterval.equals("hourly")) {
            // For the hourly load, the daily graph, weather and chart lists are kept in the daily*
            // fields before loading starts.
            String monyrSeg = (String) this.params.get("DAILYTIMESTAMP");
            AppState.dailyUsageData = AppState.graphData;
            AppState.dailyWeatherData = this.outer.owner.activity.weatherData;
            AppState.dailyChartsData = AppState.chartsData;

            try {

                this.outer.owner.activity.hourlyUsageMap = (HashMap) AppState.deserialize(this.outer.owner.activity.prefs.getString("30daysData60MinsData " + AppConfig2.sessionToken.trim(), "No Data"));
            } catch (Exception e) {
            }


            if (this.outer.owner.activity.hourlyUsageMap != null && this.outer.owner.activity.hourlyUsageMap.containsKey(monyrSeg) &&
                    !this.outer.owner.activity.prefs.getString("30daysData60MinsData " +
                            AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {
            }
            try {
                this.outer.owner.activity.hourlyUsageMap = (HashMap) AppState.deserialize(this.outer.owner.activity.prefs.getString("30daysData60MinsData " + AppConfig2.sessionToken.trim(), "No Data"));
            } catch (Exception e) {
            }
            if (this.outer.owner.activity.prefs.getString("30daysData60MinsData " +
                    AppConfig2.sessionToken.trim(), "No Data").equals("No Data")
                    && this.outer.owner.activity.hourlyUsageMap != null &&
                    this.outer.owner.activity.hourlyUsageMap.containsKey(monyrSeg)) {
            }

            try {
                this.outer.owner.activity.levelChanged = true;
                // The whole DAILYTIMESTAMP text is the only argument; any exception while building
                // or starting the loader is swallowed, and the view still refreshes.
                new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("DAILYTIMESTAMP"))}, AppState.currentInterval).execute(new Integer[0]);
            } catch (Exception e) {
            }
            if (AppConfig2.altViewMode) {
                this.outer.owner.activity.refreshAltView();
            } else {
                this.outer.owner.activity.refreshDefaultView();
            }
        } else {
            if (AppState.currentInterval.equals("30minutes")) {
                this.outer.owner.activity.levelChanged = true;
                // From a day the arguments are the date part of DAILYTIMESTAMP (the text before
                // the first space) and an empty string. From any other level they are the first
                // part of UsageHourDate and its second and third parts joined by a space, so a
                // value with fewer than three parts throws and no load starts. Both paths keep
                // interval* snapshots.
                if (AppState.previousInterval.equals("daily")) {
                    try {
                        AppState.intervalUsageData = AppState.graphData;
                        AppState.intervalWeatherData = this.outer.owner.activity.weatherData;
                        AppState.intervalChartsData = AppState.chartsData;
                        new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("DAILYTIMESTAMP")).split(" ")[0], ""}, AppState.currentInterval).execute(new Integer[0]);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        AppState.intervalUsageData = AppState.graphData;
                        AppState.intervalWeatherData = this.outer.owner.activity.weatherData;
                        AppState.intervalChartsData = AppState.chartsData;
                        new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[0], ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2]}, AppState.currentInterval).execute(new Integer[0]);
                    } catch (Exception e) {
                    }
                }
                if (AppConfig2.altViewMode) {
                    this.outer.owner.activity.refreshAltView();
                } else {
                    this.outer.owner.activity.refreshDefaultView();
                }
            } else {

                String starthour;
                if (AppState.currentInterval.equals("15minutes")) {
                    this.outer.owner.activity.levelChanged = true;
                    starthour = "";

                    try {
                        // starthour is the hour of the selected time with ":00", so "2:45" gives
                        // "2:00"; it stays empty if UsageHourDate cannot be split this way.
                        starthour = ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[1].split(":")[0] + ":00";
                    } catch (Exception e) {
                    }
                    try {

                        // From hourly the arguments are the date, the time plus the third part,
                        // and an empty entry, and interval* snapshots are kept. From a day they
                        // are the date part and two empty entries, with no snapshots. From any
                        // other level they are the date, starthour plus the third part, and the
                        // selected time plus the third part.
                        if (AppState.previousInterval.equals("hourly")) {
                            AppState.intervalUsageData = AppState.graphData;
                            AppState.intervalWeatherData = this.outer.owner.activity.weatherData;
                            AppState.intervalChartsData = AppState.chartsData;
                            new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[0], ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2], ""}, AppState.currentInterval).execute(new Integer[0]);
                        } else if (AppState.previousInterval.equals("daily")) {

                            new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("DAILYTIMESTAMP")).split(" ")[0], "", ""}, AppState.currentInterval).execute(new Integer[0]);
                        } else {

                            new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[0], starthour + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2], ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2]}, AppState.currentInterval).execute(new Integer[0]);
                        }

                    } catch (Exception e) {
                    }
                    if (AppConfig2.altViewMode) {
                        this.outer.owner.activity.refreshAltView();
                    } else {
                        this.outer.owner.activity.refreshDefaultView();
                    }
                } else if (AppState.currentInterval.equals("minutes")) {
                    this.outer.owner.activity.levelChanged = true;
                    String hourStart = "";
                    String slotStart = "";
                    try {
                        // The second space-separated part of UsageHourDate is the selected time,
                        // split at ':', so "2:45" gives hourStart "2:00". A failure part way
                        // through leaves hourStart and slotStart as set so far.
                        String getHourArray = ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[1];
                        String[] hrMin = getHourArray.split(":");

                        hourStart = hrMin[0] + ":00";
                        // start of the 15-minute slot that ends at the selected time
                        if (hrMin[1].charAt(1) == '5') {

                            // Worked values for the minute part: "45" gives ":30" and "15" gives
                            // ":00". "35" passes the '5' test first and gives ":20". Any other
                            // minute starting with 3 gives ":30", and "00" gives the hour start.
                            // Any other value leaves slotStart empty.
                            if (Integer.parseInt(hrMin[1]) - 15 == 0) {
                                slotStart = hrMin[0] + ":00";
                            } else {

                                slotStart = hrMin[0] + ":" + String.valueOf(Integer.parseInt(hrMin[1]) - 15);
                            }

                        } else if (hrMin[1].charAt(0) == '3') {

                            slotStart = hrMin[0] + ":30";
                        } else if (hrMin[1].equals("00")) {

                            slotStart = hourStart;
                        }

                    } catch (Exception e) {
                    }
                    try {
                        // Four arguments, with empty entries marking the level being left. From
                        // 30minutes: date, hour start, selected time. From hourly: date and
                        // selected time. From a day: only the date. Otherwise: hour start, slotStart,
                        // selected time. Only the hourly step keeps interval* snapshots.
                        if (AppState.previousInterval.equals("30minutes")) {

                            new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[0], hourStart + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2], ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2], ""}, AppState.currentInterval).execute(new Integer[0]);
                        } else if (AppState.previousInterval.equals("hourly")) {
                            AppState.intervalUsageData = AppState.graphData;
                            AppState.intervalWeatherData = this.outer.owner.activity.weatherData;
                            AppState.intervalChartsData = AppState.chartsData;
                            new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[0], ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2], "", ""}, AppState.currentInterval).execute(new Integer[0]);
                        } else if (AppState.previousInterval.equals("daily")) {

                            new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("DAILYTIMESTAMP")).split(" ")[0], "", "", ""}, AppState.currentInterval).execute(new Integer[0]);
                        } else {

                            new UsageGraphLoader(this.outer.owner.activity, this.outer.owner.activity.getActivity(), new String[]{((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[0], hourStart + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2],
                                    slotStart + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2],
                                    ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[1] + " " + ((String) ((HashMap) AppState.graphData.get(this.outer.owner.activity.selection.getPointIndex())).get("UsageHourDate")).split(" ")[2]}, AppState.currentInterval).execute(new Integer[0]);
                        }

                    } catch (Exception e) {
                    }
                    // Each loading branch ends by refreshing the active view in the same way.
                    if (AppConfig2.altViewMode) {
                        this.outer.owner.activity.refreshAltView();
                    } else {
                        this.outer.owner.activity.refreshDefaultView();
                    }
                }
            }
        }
    }
}
