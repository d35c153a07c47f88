/*
 * Both date fields are cleared on every selection, so text typed for one range type never carries
 * into the other; position 0 labels the fields as dates, position 1 as months, and any other
 * position only clears them. onNothingSelected does nothing.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

class RangeTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UsageGraphs_xlarge graphs;
    
    RangeTypeSpinnerListener(UsageGraphs_xlarge graphs)
    {
        this.graphs = graphs;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        graphs.startDateField.setText("");
        graphs.endDateField.setText("");
        if(i == 0)
        {
            graphs.startDateLabel.setText("Start Date:");
            graphs.endDateLabel.setText("End Date:");
        } else
        if(i == 1)
        {
            graphs.startDateLabel.setText("Start Month:");
            graphs.endDateLabel.setText("End Month:");
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
