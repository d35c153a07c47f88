/*
 * Closes the tutorial and opens the thirty-day view on click. It restores sensor orientation,
 * re-enables the period buttons, key spinner, close and back buttons, hides the tutorial views and
 * saves false under a session-specific showTutorial key, then clears currentData and the chart and
 * calls loadThirtyDays. Separate try blocks let later steps run after a failure, except that a
 * failure in the first block returns and stops everything.
 */
package com.solvotor.smartapps.xlarge;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

class SkipClickListener implements View.OnClickListener {

    final UsageGraphs_xlarge graphs;

    SkipClickListener(UsageGraphs_xlarge usageGraphs_xlarge) {
        graphs = usageGraphs_xlarge;
    }

    @Override
    public void onClick(View v) {
        try {
            graphs.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            graphs.graphShown = false;
            graphs.isLoading = false;
            graphs.closeButton.setEnabled(true);
            graphs.chartContainer.setEnabled(true);
            UsageGraphs_xlarge.keySpinner.setEnabled(true);
            graphs.thisMonthButton.setEnabled(true);
            graphs.thisYearButton.setEnabled(true);
            graphs.sixMonthsButton.setEnabled(true);
            graphs.moreButton.setEnabled(true);
            graphs.tutorialLayout.setVisibility(View.GONE);
            graphs.nextButton.setVisibility(View.GONE);
            graphs.tutorialLayout.setEnabled(false);
            graphs.backButton.setEnabled(true);
            graphs.backButton.setVisibility(View.GONE);
            graphs.helpImage.setVisibility(View.VISIBLE);

            // The key is "showTutorial " followed by the session token, so the stored flag applies
            // to that token only.
            graphs.settingsEditor.putBoolean("showTutorial " + AppConfig2.sessionToken.toString(), false);
            graphs.settingsEditor.commit();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A failure while clearing data is ignored and the load below still runs.
        try {
            UsageGraphs_xlarge.currentData = null;
            graphs.chartContainer.removeAllViewsInLayout();
        } catch (Exception e) {

        }
        try {
            try {
                graphs.hideAllCheckBoxes();
                graphs.resetCheckBoxes();
                graphs.isGraphLocked = true;
                graphs.loadThirtyDays();
                graphs.closeButton.setVisibility(View.VISIBLE);
                graphs.closeButton.setEnabled(true);
                graphs.helpImage.setVisibility(View.VISIBLE);
                // The circles layout grows by 40 pixels only while isLoaded is true; clearing the
                // flag stops later clicks from adding another 40.
                if (graphs.isLoaded) {
                    LinearLayout layout = (LinearLayout) graphs.findViewById(R.id.circlsLaut);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    params.height += 40;
                    layout.setLayoutParams(params);
                    graphs.isLoaded = false;
                }
                try {
                    // chartView is enabled when any of the three settings is nonzero; with all
                    // three zero its enabled state is left as it was.
                    if (graphs.sessionManager.getIntervalUsageDataEnabled() != 0 || graphs.sessionManager.getShowMonthlyUsage() != 0 || graphs.sessionManager.getWeatherDataEnabled() != 0) {
                        graphs.chartView.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                graphs.backButton.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
