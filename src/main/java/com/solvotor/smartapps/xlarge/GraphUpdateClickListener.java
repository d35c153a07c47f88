package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * Redraws the series that are currently checked.
 */
class GraphUpdateClickListener implements View.OnClickListener {
    final UsageGraph_land_xlarge graph;

    GraphUpdateClickListener(final UsageGraph_land_xlarge graph) {
        this.graph = graph;
    }

    /**
     * The clicked view is ignored; every click redraws through the graph it holds.
     */
    @Override
    public void onClick(View v) {
        graph.updateCheckDrawables();
    }
}
