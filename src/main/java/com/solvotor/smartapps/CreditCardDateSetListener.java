/*
 * Writes a picked ending date to endingDate as MM/dd/yyyy when loaded is set and the date is
 * strictly after today; otherwise it shows an error and refocuses the field.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class CreditCardDateSetListener
        implements DatePickerDialog.OnDateSetListener
{
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        Calendar localCalendar = new GregorianCalendar();


        int yr = localCalendar.get(Calendar.YEAR);
        int mo = localCalendar.get(Calendar.MONTH);
        int dayOfMon = localCalendar.get(Calendar.DAY_OF_MONTH);


        if (AutoPayCreditCardFragment.loaded == true) {

            // Same-day picks fail all three tests: with today at month 5 day 10, day 10 is
            // rejected and day 11 accepted.
            if ((year > yr) || ((year == yr) && (monthOfYear > mo)) || ((year == yr) && (mo == monthOfYear) && (dayOfMonth > dayOfMon)))
            {
                // monthOfYear is 0-based, so month 0 day 5 becomes "01/05/" followed by the year.
                AutoPayCreditCardFragment.endingDate.setText((monthOfYear + 1 <= 9 ?
                        "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1)) + "/" + (
                                dayOfMonth <= 9 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth)) + "/" + year);
            } else {
                AutoPayCreditCardFragment.accountState.showMessageDialog(AutoPayCreditCardFragment.activity, "Ending Date: The ending date cannot be in the past.");
                AutoPayCreditCardFragment.endingDate.requestFocus();
            }

            // Cleared on either outcome, so further callbacks are ignored until the picker is
            // opened again.
            AutoPayCreditCardFragment.loaded = false;
        }
    }
}
