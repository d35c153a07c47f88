/*
 * Flips usageCheck to its opposite state on each click, then has the graph update its check
 * drawables. Any exception in either step is swallowed, so a failed click reports no error.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * Toggles the usage check box and redraws the checked series.
 */
class CheckToggleClickListener implements View.OnClickListener {
    final UsageGraph_land_xlarge graph;

    CheckToggleClickListener(final UsageGraph_land_xlarge graph) {
        this.graph = graph;
    }

    @Override
    public void onClick(View v) {
        try {
            if (graph.usageCheck.isChecked()) {
                graph.usageCheck.setChecked(false);
            } else {
                graph.usageCheck.setChecked(true);
            }

            graph.updateCheckDrawables();
        } catch (Exception e) {
        }


    }
}
