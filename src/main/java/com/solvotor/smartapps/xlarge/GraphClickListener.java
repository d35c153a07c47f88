/*
 * Click handler that refreshes the landscape graph's checkbox drawables through
 * updateCheckDrawables, whichever view was clicked.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class GraphClickListener implements View.OnClickListener {
    final UsageGraph_land_xlarge graph;

    GraphClickListener(UsageGraph_land_xlarge graph){
        this.graph = graph;
    }

    @Override
    public void onClick(View v) {
        graph.updateCheckDrawables();
    }
}
