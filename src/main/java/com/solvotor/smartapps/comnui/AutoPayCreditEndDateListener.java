/*
 * Date-set callback for the auto-pay screen's ending date. A date later than today is written into
 * endDateField as month/day/year. Today or an earlier date shows an error dialog and moves focus
 * back to the field.
 */
package com.solvotor.smartapps.comnui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

class AutoPayCreditEndDateListener implements DatePickerDialog.OnDateSetListener {

    final AutoPayCreditCrdUI autoPayUI;

    AutoPayCreditEndDateListener(AutoPayCreditCrdUI ui) {
        this.autoPayUI = ui;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        Calendar now = new GregorianCalendar();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        // The date must be strictly after today. Picking today fails all three tests, because the
        // same-month test needs selectedDay greater than nowDay.
        if (selectedYear > nowYear || (selectedYear == nowYear && selectedMonth > nowMonth)
                || (selectedYear == nowYear && nowMonth == selectedMonth && selectedDay > nowDay)) {
            // The field is enabled only long enough to set its text and is then disabled again, so
            // it cannot be typed into.
            this.autoPayUI.endDateField.setEnabled(true);
            String monthStr;
            // DatePicker months are zero-based, so selectedMonth 0 becomes "01" and 11 becomes
            // "12".
            if (selectedMonth + 1 <= 9) {
                monthStr = "0" + String.valueOf(selectedMonth + 1);
            } else {
                monthStr = String.valueOf(selectedMonth + 1);
            }
            String dayStr = selectedDay <= 9 ? "0" + selectedDay : String.valueOf(selectedDay);
            // For example, month index 2 and day 7 give "03/07/" followed by the year.
            String formatted = monthStr + "/" + dayStr + "/" + selectedYear;
            this.autoPayUI.endDateField.setText(formatted);
            this.autoPayUI.endDateField.setEnabled(false);
            return;
        }

        this.autoPayUI.alertHelper.showMessageDialog(this.autoPayUI, "Ending Date: The ending date cannot be in the past.");
        this.autoPayUI.endDateField.requestFocus();
    }
}
