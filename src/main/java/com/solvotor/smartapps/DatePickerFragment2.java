/*
 * Shows a date picker for the date-of-birth field of the e-check profile screen and writes the
 * chosen date back through that screen's static setDobText. The dialog opens at the date already
 * in the field when it parses, otherwise at today.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This Class provides the date picker facility to select the date.
 */
public class DatePickerFragment2 extends android.support.v4.app.DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Start from the date already in the field, or from today's date
        final Calendar c = Calendar.getInstance();
        final String text = PaymentProfileEcFragment.dobField.getText().toString();
        if (text != null && text.length() > 0) {
            try {
                // Field text is parsed as MM/dd/yyyy; on a parse error, e.g. "abc", the exception
                // is printed and the calendar keeps today's date.
                c.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Only API level 24 exactly gets the Material light alert theme; every other level uses
        // the default dialog theme.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
            return new DatePickerDialog(getActivity(),android.R.style.Theme_Material_Light_Dialog_Alert, this, year, month, day);
        else
            return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker reports a zero-based month, and it is passed on unchanged in the order month,
        // day, year.
        PaymentProfileEcFragment.setDobText(month, day, year);
    }
}
