/*
 * Forwards each click straight to showUsagePopup on the graph this listener was built with, and
 * keeps no other state.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * Opens the usage popup of the graph.
 */
class GraphRefreshClickListener implements View.OnClickListener {
    final UsageGraph_land_xlarge graph;

    GraphRefreshClickListener(final UsageGraph_land_xlarge graph) {
        this.graph = graph;
    }

    @Override
    public void onClick(View v) {
        graph.showUsagePopup();
    }
}
