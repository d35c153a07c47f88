package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.view.View;

import com.solvotor.smartapps.AppConfig2;

/**
 * Steps the graph one level coarser than the current period, dismisses the loading dialog, then
 * lays out the checkboxes.
 */
class LoadingRunnable implements Runnable {
    final LoadingClickListener owner;
    final ProgressDialog dialog;

    LoadingRunnable(LoadingClickListener listener, ProgressDialog progressDialog) {
        owner = listener;
        dialog = progressDialog;
    }

    @Override
    public void run() {

        // The scale returns to its default before every view switch.
        owner.graphs.isDefaultScale = true;

        // Flags are checked in order: editingEnd, then dateSelected, then hasPeakRange, else
        // daily. For example, 15minutes with only hasPeakRange set goes to the hourly view.
        if(UsageGraphs_xlarge.period.equals("minutes")){
            if(UsageGraphs_xlarge.editingEnd){
                owner.graphs.showFifteenMinuteView();
            } else if(UsageGraphs_xlarge.dateSelected){
                owner.graphs.showThirtyMinuteView();
            } else if(UsageGraphs_xlarge.hasPeakRange) {
                owner.graphs.showHourlyView();
            } else {
                owner.graphs.showDailyView();
            }
        } else if(UsageGraphs_xlarge.period.equals("15minutes")){
            if(UsageGraphs_xlarge.dateSelected){
                owner.graphs.showThirtyMinuteView();
            } else if(UsageGraphs_xlarge.hasPeakRange) {
                owner.graphs.showHourlyView();
            } else {
                owner.graphs.showDailyView();
            }
        } else if(UsageGraphs_xlarge.period.equals("30minutes")){
            if(UsageGraphs_xlarge.hasPeakRange) {
                owner.graphs.showHourlyView();
            } else {
                owner.graphs.showDailyView();
            }
        } else if(UsageGraphs_xlarge.period.equals("hourly")) {
            owner.graphs.showDailyView();
        } else if(UsageGraphs_xlarge.period.equals("daily")) {
            owner.graphs.showMonthlyView();
        }

        // configure back button
        if(UsageGraphs_xlarge.period.equals("monthly")){
            owner.graphs.backButton.setVisibility(View.GONE);
        }

        if(dialog != null){
            dialog.dismiss();
        }

        // Uses the tight checkbox layout when dataReady is set, otherwise the normal one.
        if(AppConfig2.dataReady) {
            owner.graphs.layoutCheckboxesTight();
        } else {
            owner.graphs.layoutCheckboxes();
        }
    }
}
