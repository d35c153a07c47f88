package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reloads the graph when a period is selected, except on the first selection.
 */
class PeriodSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UsageGraphs_xlarge graphs;
    
    PeriodSpinnerListener(UsageGraphs_xlarge graphs)
    {
        this.graphs = graphs;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
	        // The first selection happens on setup and is ignored
	        if(UsageGraphs_xlarge.multiSeries)
	        {
	            graphs.updateCheckDrawables();
	        }
	        // multiSeries is static, so all instances share it. Once it is true, every later
	        // selection reloads the graph.
	        UsageGraphs_xlarge.multiSeries = true;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
