/*
 * Writes a date picked on the e-check screen as MM/dd/yyyy into endDateField or dobField,
 * whichever flag is set, and clears that flag after use; with neither flag set the pick is
 * ignored.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One picker feeds two fields. endDatePicking routes the pick to endDateField and birthDatePicking to
 * dobField, and the click listeners set exactly one of them.
 */
final class ECheckDateSetListener implements DatePickerDialog.OnDateSetListener {
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar localCalendar = new GregorianCalendar();

        int yr = localCalendar.get(Calendar.YEAR);
        int mo = localCalendar.get(Calendar.MONTH);
        int dayOfMon = localCalendar.get(Calendar.DAY_OF_MONTH);

        if (AutoPayEcheckFragment.endDatePicking == true) {
            // Strictly after today only: with today at month 5 day 10, day 10 is rejected and day
            // 11 accepted; a rejected pick shows an error and refocuses the field.
            if ((year > yr) || ((year == yr) && (monthOfYear > mo)) || ((year == yr) && (mo == monthOfYear) && (dayOfMonth > dayOfMon))) {
                String monthStr;
                String dayOfMnStr;
                // monthOfYear is 0-based: 8 becomes "09" and 11 becomes "12"; days below 10 get a
                // leading zero too.
                if (monthOfYear + 1 <= 9)
                {
                    monthStr = "0" + String.valueOf(monthOfYear + 1);
                }
                else {
                    monthStr = String.valueOf(monthOfYear + 1);
                }

                if (dayOfMonth <= 9)
                {
                    dayOfMnStr = "0" + String.valueOf(dayOfMonth);
                }
                else {
                    dayOfMnStr = String.valueOf(dayOfMonth);
                }


                AutoPayEcheckFragment.endDateField.setText(
                        monthStr + "/" + dayOfMnStr + "/" + year );
            } else {
                AutoPayEcheckFragment.dialogHelper.showMessageDialog(AutoPayEcheckFragment.activity, "Ending Date: The ending date cannot be in the past.");
                AutoPayEcheckFragment.endDateField.requestFocus();
            }
            // Reset on both outcomes, so a repeated callback does nothing until a click listener
            // sets a flag again.
            AutoPayEcheckFragment.endDatePicking = false;
        } else if (AutoPayEcheckFragment.birthDatePicking == true) {
             // No past-date check on this path; the field is enabled only around setText and is
             // left disabled afterwards.
             AutoPayEcheckFragment.dobField.setEnabled(true);
            String monthStr;
            String dayOfMnStr;
            if (monthOfYear + 1 <= 9)
            {
                monthStr = "0" + String.valueOf(monthOfYear + 1);
            }
            else {
                monthStr = String.valueOf(monthOfYear + 1);
            }

            if (dayOfMonth <= 9)
            {
                dayOfMnStr = "0" + String.valueOf(dayOfMonth);
            }
            else {
                dayOfMnStr = String.valueOf(dayOfMonth);
            }

            AutoPayEcheckFragment.dobField.setText(monthStr + "/" + dayOfMnStr + "/" + year);
            AutoPayEcheckFragment.dobField.setEnabled(false);
            AutoPayEcheckFragment.birthDatePicking = false;
        }
    }
}
