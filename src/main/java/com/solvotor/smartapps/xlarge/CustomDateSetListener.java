/*
 * Picked values reach baseYear, baseMonth and baseDay before either update runs; DatePicker months
 * count from zero, so January arrives as 0.
 */
package com.solvotor.smartapps.xlarge;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked date on the activity, then updates the field that clickCount selects.
 */
class CustomDateSetListener implements DatePickerDialog.OnDateSetListener {
    final UsageGraphs_xlarge graphs;

    CustomDateSetListener(UsageGraphs_xlarge graphs)
    {
        this.graphs = graphs;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int day)
    {
        graphs.baseYear = year;
        graphs.baseMonth = month;
        graphs.baseDay = day;
        // A clickCount other than 0 or 1 stores the date but refreshes neither field.
        if(graphs.clickCount == 0)
            graphs.updateStartDateDisplay();
        else
        if(graphs.clickCount == 1)
            graphs.updateEndDateDisplay();
    }
}
