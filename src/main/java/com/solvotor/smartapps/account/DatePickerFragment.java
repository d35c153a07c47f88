/*
 * Builds a DatePickerDialog that starts at today's date and reports the choice to the listener set
 * through newInstance. The listener and the last created fragment live in static fields, so
 * newInstance must run before the dialog is created, and each call replaces the listener for every
 * instance. After the dialog is built, reflection finds the picker's internal day view and hides
 * it. If anything in that block throws, the exception is dropped and whatever dialog exists is
 * returned, which is null if construction itself failed.
 */
package com.solvotor.smartapps.account;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

//Utility class for Date Picker - implements v4 support
public class DatePickerFragment extends DialogFragment {

    private static DatePickerFragment instance;
    private static DatePickerDialog.OnDateSetListener dateListener;

    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DatePickerDialog dialog = null;
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so a date in March passes 2.
        Calendar calendar = Calendar.getInstance();

        try {
            // Only API level 24 (Build.VERSION_CODES.N) gets an explicit Material light alert
            // theme; other versions use the default theme.
            if( Build.VERSION.SDK_INT == Build.VERSION_CODES.N ) {
                dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert,
                        dateListener, calendar.get( Calendar.YEAR ),
                            calendar.get( Calendar.MONTH ),
                                    calendar.get(Calendar.DAY_OF_MONTH));
            }
            else {
                dialog = new DatePickerDialog(getActivity(), dateListener, calendar.get( Calendar.YEAR),
                        calendar.get( Calendar.MONTH ),
                            calendar.get(Calendar.DAY_OF_MONTH));
            }

            // hide the day selector so only month and year can be picked
            for( Field field : dialog.getClass().getDeclaredFields() ) {
                // mDatePicker is the dialog's private DatePicker field, so setAccessible is needed
                // before reading it.
                if( field.getName().equals( "mDatePicker" ) ) {
                    field.setAccessible( true );
                    DatePicker datePicker = (DatePicker)field.get( dialog );

                    for( Field f2: field.getType().getDeclaredFields() ) {
                        // Either name is accepted; whichever exists among DatePicker's declared
                        // fields is cast to a View and hidden.
                        if( "mDayPicker".equals( f2.getName() ) ||
                                "mDaySpinner".equals( f2.getName() ) ) {
                            f2.setAccessible( true );
                            Object dayPicker = new Object();
                            dayPicker = f2.get( datePicker );
                            ( ( View )dayPicker ).setVisibility( View.GONE );
                        }
                    }
                }
            }
        }
        catch( Exception ex) { }

        return dialog;
    }

    /**
     * Sets the shared static listener; the fragment returned is also the one kept in the static
     * instance field.
     */
    public static DatePickerFragment newInstance( DatePickerDialog.OnDateSetListener listener ){
        instance = new DatePickerFragment();
        dateListener = listener;
        return instance;
    }
}
