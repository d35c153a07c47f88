package com.solvotor.smartapps.xlarge;

import android.view.View;

class ApplyRangeListener implements View.OnClickListener {
    final UsageGraphs_xlarge graphs;
    
    ApplyRangeListener(UsageGraphs_xlarge graphs)
    {
        this.graphs = graphs;
    }

    @Override
    public void onClick(View view) {
        // Values are only trimmed here. Empty fields reach showUsageGraph as empty strings.
        String startDate = graphs.startDateInput.getText().toString().trim();
        String endDate = graphs.endDateInput.getText().toString().trim();
        graphs.showUsageGraph(startDate, endDate);
    }
}
