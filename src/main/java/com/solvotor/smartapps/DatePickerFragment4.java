/*
 * Runs the date dialog for the meter read date and checks the picked date against the static state
 * of MeterReadingFragment. onCreateDialog starts the dialog from the text in dateField. onDateSet
 * stores the pick in selectedYear, selectedMonth and selectedDay. It then shows a message if the
 * date is too far back (per maxBackDays) or in the future, or else calls updateDateField to write
 * the date back.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import com.solvotor.smartapps.ui.DialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePickerFragment4 extends android.support.v4.app.DialogFragment implements DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Start from the date in the read date field, else from today
		final Calendar c = Calendar.getInstance();
		String readingDateStr = MeterReadingFragment.dateField.getText().toString();

        if( readingDateStr != null && readingDateStr.length() > 0 ) {
            try {
                // SimpleDateFormat places a two-digit year within a century window around the
                // present. Text that cannot be parsed leaves the calendar at today.
                final SimpleDateFormat format = new SimpleDateFormat( "MM/dd/yy", Locale.US );
                c.setTime( format.parse( readingDateStr ) );

            } catch( ParseException pe ) {
                pe.printStackTrace();
            }
        }

		int year = c.get( Calendar.YEAR );
		int month = c.get( Calendar.MONTH );
		int day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = null;

        // Only API level 24 gets the explicit light Material alert theme; every other level uses
        // the default dialog theme.
        if( Build.VERSION.SDK_INT == Build.VERSION_CODES.N ) {
        	datePickerDialog = new DatePickerDialog( getActivity(),
                    android.R.style.Theme_Material_Light_Dialog_Alert,
                    this, year, month, day );
        } else {
        	
        	datePickerDialog = new DatePickerDialog( getActivity(), this, year, month, day );
        }

		return datePickerDialog;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
	    Calendar c = Calendar.getInstance();

	    c.set( MeterReadingFragment.selectedYear,
	            MeterReadingFragment.selectedMonth,
	            MeterReadingFragment.selectedDay );


	    // today
	    Calendar calendarToday = new GregorianCalendar();
	    // the picked date
	    Calendar compairingCalendar = (Calendar) calendarToday.clone();
	    // The clone keeps the current time of day, so the difference below comes out in whole
	    // days, apart from clock shifts such as daylight saving.
	    compairingCalendar.set( year, month, day );

	    long milliSecondsInADay = 1000 * 60 * 60 * 24;

	    // Integer division gives whole days back from today. For example, with maxBackDays 30, a
	    // pick 31 days back gives sub 31 and is rejected, while a pick 30 days back passes.
	    long sub = (calendarToday.getTimeInMillis() - compairingCalendar.getTimeInMillis())
	            / milliSecondsInADay;

	    // The pick is stored before the checks below, so the static fields hold it even when it is
	    // rejected.
	    MeterReadingFragment.selectedYear = year;
        MeterReadingFragment.selectedMonth = month;
        MeterReadingFragment.selectedDay = day;

	    if( sub > MeterReadingFragment.maxBackDays ) {
	        new DialogHelper().showMessageDialog(
	                MeterReadingFragment.hostActivity,  "Read Date: Date should not be less than "
	                        + MeterReadingFragment.maxBackDays + " days from current date." );

	    } else if ( compairingCalendar.after( calendarToday ) ) {
	        // A pick of today has the same time as now and is not after it, so today is accepted;
	        // any later day gives this message.
	        new DialogHelper().showMessageDialog(
                    MeterReadingFragment.hostActivity, "Read Date: Date should not be greater than current date." );
	    } else {
	        MeterReadingFragment.updateDateField();
	    }

	}
}
