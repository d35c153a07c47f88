/*
 * Returns the graphs screen to the tutorial start on click: disables the key spinner, hides the
 * back button and tempLabel, sets isLoading, restyles the period buttons with thisMonthButton
 * first, empties the chart, then resets the checkboxes and shows the tutorial at page zero.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.Button;

class ResetClickListener2 implements View.OnClickListener {

    final UsageGraphs_xlarge graphs;

    ResetClickListener2(UsageGraphs_xlarge graphs){
        this.graphs = graphs;
    }

    @Override
    public void onClick(View v) {
        try {
            UsageGraphs_xlarge.keySpinner.setEnabled(false);
            graphs.backButton.setVisibility(View.GONE);
            graphs.isLoading = true;
            graphs.tempLabel.setVisibility(View.GONE);
            graphs.backButton.setVisibility(View.GONE);
            graphs.styleButtons(new Button[]{graphs.thisMonthButton, graphs.thisYearButton, graphs.moreButton, graphs.sixMonthsButton});
            graphs.chartContainer.removeAllViewsInLayout();
        } catch (Exception e) {
        }
        // A separate try, so a failure above, for example a null view, does not stop the checkbox
        // reset and the tutorial.
        try {
            graphs.hideAllCheckBoxes();
            graphs.resetCheckBoxes();
            graphs.pageIndex = 0;
            try {
                graphs.tutorialLayout.setVisibility(View.VISIBLE);
                graphs.showTutorial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) { }
    }
}
