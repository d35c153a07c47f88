/*
 * Click handler that calls updateCheckDrawables on the stored graphs screen for every click,
 * whatever view raised it.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class GraphsRefreshListener implements View.OnClickListener {
    final UsageGraphs_xlarge graphs;

    GraphsRefreshListener(UsageGraphs_xlarge graphs){
        this.graphs = graphs;
    }

    @Override
    public void onClick(View v) {
        graphs.updateCheckDrawables();
    }
}
