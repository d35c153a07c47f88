/*
 * Builds the date picker dialog for the one-time payment date. When OneTimePaymentAdapter's
 * isDatePicker flag is set and its date field holds text, the picker opens on that text parsed as
 * MM/dd/yyyy, the form PayDateListener writes. Otherwise it opens on today. The starting year,
 * month and day are stored in the adapter's static fields, and the dialog reports selections to
 * the adapter's dateSetListener.
 */
package com.solvotor.smartapps.dashboard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PayDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

// Default to the current date, or to the date already entered
        final Calendar c = Calendar.getInstance();

        if (OneTimePaymentAdapter.isDatePicker)
        {
        String getText = OneTimePaymentAdapter.mTxtDate.getText().toString();
        if(getText!=null&&getText.length()>0)
        {
        // A parse failure is printed and leaves the calendar on today.
        try {
            c.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(getText));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        }
        }
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects.
        OneTimePaymentAdapter.mYear = c.get(Calendar.YEAR);
        OneTimePaymentAdapter.mMonth = c.get(Calendar.MONTH);
        OneTimePaymentAdapter.mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = null;
         switch (1) {
             case 1:

                 // Exactly on API level 24 the dialog uses the light Material alert theme; every
                 // other level uses the default dialog theme.
                 if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                     datePicker = new DatePickerDialog(getActivity(),
                             android.R.style.Theme_Material_Light_Dialog_Alert,
                             OneTimePaymentAdapter.dateSetListener,
                             OneTimePaymentAdapter.mYear,
                             OneTimePaymentAdapter.mMonth,
                             OneTimePaymentAdapter.mDay);

                 }
                 else {
                     datePicker = new DatePickerDialog(getActivity(),
                             OneTimePaymentAdapter.dateSetListener,
                             OneTimePaymentAdapter.mYear,
                             OneTimePaymentAdapter.mMonth,
                             OneTimePaymentAdapter.mDay);
                 }
                 return datePicker;

        }
     return datePicker;
    }
   /**
    * The dialog built above reports to OneTimePaymentAdapter.dateSetListener, so selections are
    * handled there and not in this method.
    */
   @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
      Calendar.getInstance();
    }

}
