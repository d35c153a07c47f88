/*
 * Runs from the message queue after LoadingClickListener shows its dialog, and steps the graphs
 * screen to a coarser view chosen from the static dataMode and flags: an interval mode moves to a
 * coarser interval or to daily, hourly goes to daily and daily goes to monthly. It then hides the
 * back button at monthly, dismisses the dialog and lays out the checkboxes.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.view.View;

import com.solvotor.smartapps.AppConfig2;

class LoadingRunnable implements Runnable {
    final LoadingClickListener owner;
    final ProgressDialog dialog;

    LoadingRunnable(LoadingClickListener listener, ProgressDialog progressDialog) {
        owner = listener;
        dialog = progressDialog;
    }

    @Override
    public void run() {

        // Set before the view switch; nothing in this runnable clears it again.
        owner.graphs.dialogOpen = true;

        // Flags are checked in order: keepTemp, then keepCdDays, then scrolledToEnd, else
        // daily. For example, 15minutes with only scrolledToEnd set goes to the hourly view.
        if(UsageGraphs_xlarge.dataMode.equals("minutes")){
            if(UsageGraphs_xlarge.keepTemp){
                owner.graphs.show15MinutesView();
            } else if(UsageGraphs_xlarge.keepCdDays){
                owner.graphs.show30MinutesView();
            } else if(UsageGraphs_xlarge.scrolledToEnd) {
                owner.graphs.showHourlyView();
            } else {
                owner.graphs.showDailyView();
            }
        } else if(UsageGraphs_xlarge.dataMode.equals("15minutes")){
            if(UsageGraphs_xlarge.keepCdDays){
                owner.graphs.show30MinutesView();
            } else if(UsageGraphs_xlarge.scrolledToEnd) {
                owner.graphs.showHourlyView();
            } else {
                owner.graphs.showDailyView();
            }
        } else if(UsageGraphs_xlarge.dataMode.equals("30minutes")){
            if(UsageGraphs_xlarge.scrolledToEnd) {
                owner.graphs.showHourlyView();
            } else {
                owner.graphs.showDailyView();
            }
        } else if(UsageGraphs_xlarge.dataMode.equals("hourly")) {
            owner.graphs.showDailyView();
        } else if(UsageGraphs_xlarge.dataMode.equals("daily")) {
            owner.graphs.showMonthlyView();
        }

        // configure back button
        if(UsageGraphs_xlarge.dataMode.equals("monthly")){
            owner.graphs.backButton.setVisibility(View.GONE);
        }

        // Dismissed only after the view switch, so the dialog stays up while the new view is
        // built.
        if(dialog != null){
            dialog.dismiss();
        }

        // Uses the tight checkbox layout when skipRefresh is set, otherwise the normal one.
        if(AppConfig2.skipRefresh) {
            owner.graphs.layoutCheckboxesTight();
        } else {
            owner.graphs.layoutCheckBoxes();
        }
    }
}
