/*
 * Handles the click that moves the graph to its monthly view. It resets the request flags, the tab
 * and the check boxes, and saves the current mode as previousMode. It then either shows the cached
 * twelve-month list or starts a UsageDataTask for the twelve months ending with the current one.
 * Cached data is read from settingsPrefs under a key built from the session token, with "No Data"
 * as the marker for a missing value.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

import com.solvotor.smartapps.AppConfig2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Switches the usage graph to the monthly view of the past year, using the cached
 * yearly data when present and loading it otherwise.
 */
class MonthlyModeClickListener implements View.OnClickListener {
    final UsageGraph_land_xlarge graph;

    MonthlyModeClickListener(final UsageGraph_land_xlarge graph) {
        this.graph = graph;
    }

    @Override
    public void onClick(View v) {
        UsageGraph_land_xlarge.monthlyRequested = false;
        UsageGraph_land_xlarge.dailyRequested = false;
        UsageGraph_land_xlarge.selectedTab = 3;
        Calendar endcal = Calendar.getInstance();
        int endyear = endcal.get(Calendar.YEAR);
        int endmonth = endcal.get(Calendar.MONTH) + 1;
        // Calendar months are zero-based, so setting the one-based endmonth gives the first day of
        // next month. In March, MONTH is 2, endmonth is 3 and this yields April 1; in December it
        // rolls over into January.
        endcal.set(endyear, endmonth, 1);
        Date endDate = endcal.getTime();
        endcal.setTime(endDate);
        // Going back one year from April 1 gives startmonth 4 of last year, so the request runs
        // from 4/last year to 3/this year.
        endcal.add(Calendar.YEAR, -1);
        int startyear = endcal.get(Calendar.YEAR);
        int startmonth = endcal.get(Calendar.MONTH) + 1;
        UsageGraph_land_xlarge.previousMode = UsageGraph_land_xlarge.dataMode;
        UsageGraph_land_xlarge.dataMode = "monthly";
        UsageGraph_land_xlarge.hasBackButton = false;
        graph.resetCheckBoxes();
        graph.hideAllCheckBoxes();

        if (!graph.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {
            try {
                // A failed read or cast is swallowed; nothing is drawn and no request is started.
                UsageGraph_land_xlarge.monthlyData = (ArrayList) UsageGraph_land_xlarge.deserializeFromString(graph.settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data"));
                UsageGraph_land_xlarge.currentData = UsageGraph_land_xlarge.monthlyData;
                graph.refreshViewState();
                graph.renderChart();
            } catch (Exception e) {

            }
        } else {
            new UsageDataTask(graph, graph, new String[]{startmonth + "/" + startyear, endmonth + "/" + endyear}, "monthly").execute();
        }

    }
}
