/*
 * Shared date-set callback for AutoPayECheckUI that routes the picked date using two flags on the
 * screen. With endDatePickerActive clear, the date goes into dob only if dobPickerActive is set,
 * and no range is checked. With endDatePickerActive set, only a date after today is written to
 * endDate; any other date shows an error dialog. The click listeners set these flags before they
 * open the picker.
 */
package com.solvotor.smartapps.comnui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

class AutoPayECheckDateListener implements DatePickerDialog.OnDateSetListener {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckDateListener(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        Calendar now = new GregorianCalendar();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        // If neither flag is set, the picked date is dropped and nothing changes.
        if (!this.autoPayECheckUI.endDatePickerActive) {
            if (this.autoPayECheckUI.dobPickerActive) {
                this.autoPayECheckUI.dob.setEnabled(true);
                String monthStr;
                if (selectedMonth + 1 <= 9) {
                    monthStr = "0" + String.valueOf(selectedMonth + 1);
                } else {
                    monthStr = String.valueOf(selectedMonth + 1);
                }
                String dayStr;
                if (selectedDay <= 9) {
                    dayStr = "0" + selectedDay;
                } else {
                    dayStr = String.valueOf(selectedDay);
                }
                // Unlike the end date, dob accepts any date, past or future; the field is enabled
                // only around setText.
                this.autoPayECheckUI.dob.setText(monthStr + "/" + dayStr + "/" + selectedYear);
                this.autoPayECheckUI.dob.setEnabled(false);
                this.autoPayECheckUI.dobPickerActive = false;
            }
            return;
        }

        if (selectedYear > nowYear || (selectedYear == nowYear && selectedMonth > nowMonth)
                || (selectedYear == nowYear && nowMonth == selectedMonth && selectedDay > nowDay)) {
            String monthStr;
            if (selectedMonth + 1 <= 9) {
                monthStr = "0" + String.valueOf(selectedMonth + 1);
            } else {
                monthStr = String.valueOf(selectedMonth + 1);
            }
            String dayStr = selectedDay <= 9 ? "0" + selectedDay : String.valueOf(selectedDay);
            String formatted = monthStr + "/" + dayStr + "/" + selectedYear;
            this.autoPayECheckUI.endDate.setText(formatted);
        } else {
            this.autoPayECheckUI.alertHelper.showMessageDialog(this.autoPayECheckUI, "Ending Date: The ending date cannot be in the past.");
            this.autoPayECheckUI.endDate.requestFocus();
        }

        // This flag is cleared even after a rejected date, so the end-date click has to set it
        // again before the next picker result is routed here.
        this.autoPayECheckUI.endDatePickerActive = false;
    }
}
