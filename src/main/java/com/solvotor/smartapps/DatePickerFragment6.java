/*
 * Shows a date picker for the date text field that AppState.selectedDateField names (0 start, 1
 * end), seeded from that field's MM/dd/yyyy text or else today. The seed goes into
 * AppState.selectedYear, selectedMonth and selectedDay, and onDateSet overwrites them with the
 * pick before applying it to the same field, so selectedDateField must not change while the dialog
 * is open.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerFragment6 extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public DatePicker datePicker = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // A field index other than 0 or 1 leaves str empty, so the picker opens on today.
        String str = "";
        if (AppState.selectedDateField == 0) {
            str = AppState.startDateText.getText().toString();
        } else if (AppState.selectedDateField == 1) {
            str = AppState.endDateText.getText().toString();
        }
        if (!(str == null || str.length() <= 0)) {
            try {
                // SimpleDateFormat is lenient by default, so a month of 13 rolls into the next
                // year; text that fails to parse only logs and keeps today.
                SimpleDateFormat dtFormat = new SimpleDateFormat("MM/dd/yyyy");
                c.setTime(dtFormat.parse(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Year, zero-based month and day of month, the form DatePickerDialog takes.
        AppState.selectedYear = c.get(Calendar.YEAR);
        AppState.selectedMonth = c.get(Calendar.MONTH);
        AppState.selectedDay = c.get(Calendar.DAY_OF_MONTH);
        // Any range choice other than position 0 returns the range dialog instead, after the seed
        // is stored.
        if (AppState.rangeSpinner.getSelectedItemPosition() != 0) {
            return AppState.createRangeDialog();
        }
        // Only API level 24 gets the Material light alert theme; every other level uses the
        // default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            return new DatePickerDialog(AppState.context, android.R.style.Theme_Material_Light_Dialog_Alert, this, AppState.selectedYear, AppState.selectedMonth, AppState.selectedDay);
        }
        return new DatePickerDialog(AppState.context, this, AppState.selectedYear, AppState.selectedMonth, AppState.selectedDay);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar.getInstance().set(AppState.selectedYear, AppState.selectedMonth, AppState.selectedDay);
        Calendar today = new GregorianCalendar();
        Calendar picked = new GregorianCalendar();
        picked.set(year, month, day);
        long diff = (today.getTimeInMillis() - picked.getTimeInMillis()) / 86400000L;
        // The pick replaces the seed with the month still zero-based; a field index other than 0
        // or 1 applies it nowhere.
        AppState.selectedYear = year;
        AppState.selectedMonth = month;
        AppState.selectedDay = day;
        if (AppState.selectedDateField == 0) {
            AppState.applyStartDate();
        } else if (AppState.selectedDateField == 1) {
            AppState.applyEndDate();
        }
    }
}
