/*
 * Date-set callback for OneTimePayEcheckUI that routes the picked date using the
 * payDatePickerActive and dobPickerActive flags. With the pay-date flag clear, the date goes
 * unchecked into dobField only when the dob flag is set. With the pay-date flag set, the date must
 * fall after today and no later than today plus the session's maximum one-time payment days. A
 * valid date is written as month/day/year into whichever field activeDateField points to; an
 * out-of-range date shows a message and moves focus back to that field.
 */
package com.solvotor.smartapps.comnui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

class OneTimePayDateListener implements DatePickerDialog.OnDateSetListener {

    final OneTimePayEcheckUI oneTimePayUI;

    OneTimePayDateListener(OneTimePayEcheckUI ui) {
        this.oneTimePayUI = ui;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        Calendar now = new GregorianCalendar();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar maxDate = Calendar.getInstance();
        int maxDays = oneTimePayUI.sessionManager.getMaxOneTimePaymentDays();
        // Calendar.add rolls over month and year ends. With a limit of 30, the date exactly 30
        // days ahead passes and the 31st day fails, since tooLate needs a date strictly after
        // maxDate.
        maxDate.add(Calendar.DATE, maxDays);
        int maxYear = maxDate.get(Calendar.YEAR);
        int maxMonth = maxDate.get(Calendar.MONTH);
        int maxDay = maxDate.get(Calendar.DAY_OF_MONTH);

        if (!oneTimePayUI.payDatePickerActive) {
            if (oneTimePayUI.dobPickerActive) {
                oneTimePayUI.dobField.setEnabled(true);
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
                String formatted = monthStr + "/" + dayStr + "/" + selectedYear;
                oneTimePayUI.dobField.setText(formatted);
                oneTimePayUI.dobField.setEnabled(false);
                oneTimePayUI.dobPickerActive = false;
            }
            return;
        }

        // A same-day pick is not in the future, because the same-month test needs selectedDay
        // greater than nowDay.
        boolean isFuture = selectedYear > nowYear || (selectedYear == nowYear && selectedMonth > nowMonth)
                || (selectedYear == nowYear && nowMonth == selectedMonth && selectedDay > nowDay);
        boolean tooLate = selectedYear > maxYear
                || (selectedYear == maxYear && selectedMonth > maxMonth)
                || (selectedYear == maxYear && maxMonth == selectedMonth && selectedDay > maxDay);

        // The payment date must lie after today and no further ahead than the allowed number of days.
        if (!isFuture) {
            oneTimePayUI.messageHelper.showMessageDialog(oneTimePayUI, "Pay Date: Please select future payment date.");
            oneTimePayUI.activeDateField.requestFocus();
        } else if (!tooLate) {
            String monthStr;
            if (selectedMonth + 1 <= 9) {
                monthStr = "0" + String.valueOf(selectedMonth + 1);
            } else {
                monthStr = String.valueOf(selectedMonth + 1);
            }
            String dayStr = selectedDay <= 9 ? "0" + selectedDay : String.valueOf(selectedDay);
            oneTimePayUI.activeDateField.setText(monthStr + "/" + dayStr + "/" + selectedYear);
            // After a date is set, the field stays non-focusable in touch mode, so a touch fires
            // its click listener instead of focusing it for typing.
            oneTimePayUI.activeDateField.setFocusableInTouchMode(false);
        } else {
            oneTimePayUI.messageHelper.showMessageDialog(oneTimePayUI, "Pay Date: The payment date cannot be more then " + oneTimePayUI.sessionManager.getMaxOneTimePaymentDays() + " days from today.");
            oneTimePayUI.activeDateField.requestFocus();
        }

        // Cleared after every pay-date outcome, valid or not; OneTimePayDateClickListener sets it
        // again before the next picker opens.
        oneTimePayUI.payDatePickerActive = false;
    }
}
