package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StaticDateSetListener
        implements DatePickerDialog.OnDateSetListener
{
    /**
     * The month arrives zero-based from DatePicker. Targets other than 0 and 1 store the date but
     * apply nothing.
     */
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
        AppState.pickedYear = year;
        AppState.pickedMonth = month;
        AppState.pickedDay = dayOfMonth;
        if(AppState.datePickTarget == 0)
            AppState.applyStartDate();
        else
        if(AppState.datePickTarget == 1)
            AppState.applyEndDate();
    }
}
