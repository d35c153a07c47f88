/*
 * Same date handling as DateSetListener2, but with no owner: it writes AppState's static selected
 * year, month and day and applies them as the start or end date according to selectedDateField.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StaticDateSetListener
        implements DatePickerDialog.OnDateSetListener
{
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
        AppState.selectedYear = year;
        AppState.selectedMonth = month;
        AppState.selectedDay = dayOfMonth;
        if(AppState.selectedDateField == 0)
            AppState.applyStartDate();
        else
        if(AppState.selectedDateField == 1)
            AppState.applyEndDate();
    }
}
