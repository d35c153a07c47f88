/*
 * Checks a date chosen in the one-time payment picker against a window that starts after today and
 * ends a configured number of days ahead. It relies on static state held by OneTimePaymentAdapter.
 * A date inside the window is written into the shared date field as MM/dd/yyyy. A date outside it
 * shows an error dialog and returns focus to that field. Work happens only while the isDatePicker
 * flag is set, and the flag is cleared after each selection is handled.
 */
package com.solvotor.smartapps.dashboard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class PayDateListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = new GregorianCalendar();
        int cyear = cal.get(Calendar.YEAR);
        int cmonth = cal.get(Calendar.MONTH);
        int cday = cal.get(Calendar.DAY_OF_MONTH);

// Latest allowed payment date is a set number of days from today
        String strOnDate = Integer.toString(OneTimePaymentAdapter.oneTimeStore.getMaxOneTimePaymentDays());
        int intOnlyDays =
                Integer.parseInt(strOnDate);

        Calendar startCalendar = Calendar.getInstance();
        // startCalendar now holds the last allowed day.
        startCalendar.add(Calendar.DATE, intOnlyDays);

        int oneyear = startCalendar.get(Calendar.YEAR);
        int onemonth = startCalendar.get(Calendar.MONTH);
        int oneday = startCalendar.get(Calendar.DAY_OF_MONTH);

        if (OneTimePaymentAdapter.isDatePicker) {
            // Compares year, then month, then day, so the selection must be strictly later than
            // today. Choosing today itself shows the future-date message.
            if (!((year > cyear)
                    || ((year == cyear) && (month > cmonth))
                    || ((year == cyear) && (cmonth == month) && (day > cday)))) {
                OneTimePaymentAdapter.dh.showMessageDialog(OneTimePaymentAdapter.context, "Pay Date: Please select future payment date.");
                OneTimePaymentAdapter.mTxtDate.requestFocus();

            } else if (!((year > oneyear)
                    || ((year == oneyear) && (month > onemonth))
                    || ((year == oneyear) && (onemonth == month) && (day > oneday)))) {
                // Reached when the date is after today and not after the limit. With a 30-day
                // limit, today plus 30 is accepted, and today plus 31 falls to the error below.
                formatMonthDay(year, month, day);

            } else {
                OneTimePaymentAdapter.dh.showMessageDialog(OneTimePaymentAdapter.context, "Pay Date: The payment date cannot be more then " + OneTimePaymentAdapter.oneTimeStore.getMaxOneTimePaymentDays() + " days from today.");
                OneTimePaymentAdapter.mTxtDate.requestFocus();
            }
            // Cleared so that later callbacks are ignored until the flag is set again.
            OneTimePaymentAdapter.isDatePicker = false;
        }
    }

    private static void formatMonthDay(int year, int month, int day) {
        // The picker's month is zero-based, so 1 is added. Month 0, day 5 is written as 01/05
        // followed by the year, matching the MM/dd/yyyy pattern the picker fragment parses.
        String formattedMonth = "" + (month + 1);
        String formattedDay = "" + day;

        if ((month + 1) <= 9) {
            formattedMonth = '0' + (String.valueOf(month + 1));
        }
        if (day <= 9) {
            formattedDay = '0' + (String.valueOf(day));
        }

        OneTimePaymentAdapter.mTxtDate.setText(formattedMonth + "/" + formattedDay + "/" + year);

    }
}
