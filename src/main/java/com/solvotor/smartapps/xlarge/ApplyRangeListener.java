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
        // Values are only trimmed here. Empty fields reach validateAndQuery as empty strings.
        String startDate = graphs.startDateField.getText().toString().trim();
        String endDate = graphs.endDateField.getText().toString().trim();
        graphs.validateAndQuery(startDate, endDate);
    }
}
