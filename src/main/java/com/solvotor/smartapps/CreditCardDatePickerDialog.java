/*
 * Builds the date picker for the credit-card ending date, starting from the date already in
 * endingDate or from today; the chosen date goes to AutoPayCreditCardFragment.dateSetListener
 * rather than to this class.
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

public class CreditCardDatePickerDialog
        extends DialogFragment
        implements DatePickerDialog.OnDateSetListener
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar calendar = Calendar.getInstance();

        String currentStartDate = AutoPayCreditCardFragment.endingDate.getText().toString();
        // An empty field, or text that fails MM/dd/yyyy parsing, leaves the calendar at today;
        // parsing is lenient, so a day of 02/30 rolls into March.
        if ((currentStartDate != null) && (currentStartDate.length() > 0)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                calendar.setTime(format.parse(currentStartDate));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }


        // monthIndex gets the year and yearIndex the 0-based month, so the constructor below
        // receives year, month, day in its expected order; text starting 03/15 gives month 2, day
        // 15.
        AutoPayCreditCardFragment.monthIndex = calendar.get(Calendar.YEAR);
        AutoPayCreditCardFragment.yearIndex = calendar.get(Calendar.MONTH);
        AutoPayCreditCardFragment.dayIndex = calendar.get(Calendar.DAY_OF_MONTH);


        int apiVers = Build.VERSION.SDK_INT;
        Dialog result = null;
        // The default case falls through to cases 1 to 3, so only SDK 24 gets the Material light
        // alert theme.
        switch (apiVers) {
            default:
            case 1:
            case 2:
            case 3:
                result = new DatePickerDialog(getActivity(), AutoPayCreditCardFragment.dateSetListener,
                        AutoPayCreditCardFragment.monthIndex, AutoPayCreditCardFragment.yearIndex,
                        AutoPayCreditCardFragment.dayIndex);
                break;
            case 24:
                result = new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert,
                        AutoPayCreditCardFragment.dateSetListener, AutoPayCreditCardFragment.monthIndex,
                        AutoPayCreditCardFragment.yearIndex, AutoPayCreditCardFragment.dayIndex);
        }


        return result;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
    }
}
