/*
 * Takes the date picked in a DatePickerDialog, stores it in AppState's static year, month and day
 * fields, and applies it as the start or end date.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener2
    implements DatePickerDialog.OnDateSetListener
{

    DateSetListener2(AppState appState)
    {
        owner = appState;
    }

    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
        AppState.selectedYear = year;
        AppState.selectedMonth = month;
        AppState.selectedDay = dayOfMonth;
        // Field 0 means the start date and 1 the end date; any other value stores the date without
        // applying it.
        if(AppState.selectedDateField == 0)
            AppState.applyStartDate();
        else
        if(AppState.selectedDateField == 1)
            AppState.applyEndDate();
    }

    final AppState owner;
}
