/*
 * Checks a date chosen for a meter reading. The picked year, month and day are stored on the
 * activity first, even when the date is then rejected. The date field is updated only when the
 * date is at most numberOfDays back and not in the future.
 */
package com.solvotor.smartapps.xlarge;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solvotor.smartapps.ui.DialogHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

class ReadingDateSetListener implements DatePickerDialog.OnDateSetListener {

	final MeterRead_xlarge activity;
	
	ReadingDateSetListener(MeterRead_xlarge a) {
		activity = a;
	}
	
	@Override
	public void onDateSet(DatePicker view, int yr, int mth, int dayOfMth) {
		long dayMillis = 86400000;
		Calendar cal = new GregorianCalendar();
		Calendar pickedCal = (Calendar) cal.clone();
		pickedCal.set(yr, mth, dayOfMth);
		// Number of whole days between the picked date and now
		long diff = (cal.getTimeInMillis() - pickedCal.getTimeInMillis());
		// Both calendars share the current time of day, so picking three days back gives 3. A
		// future date gives a negative diff, which passes this check and is caught by after()
		// instead.
		diff = diff / dayMillis;
		activity.year = yr;
		activity.month = mth;
		activity.day = dayOfMth;
		if (diff > activity.numberOfDays)
			new DialogHelper().showMessageDialog(activity, "Date should not be less than " + activity.numberOfDays + " days to current Date");
		else {		
			if (pickedCal.after(cal)) {
				new DialogHelper().showMessageDialog(activity, "Date should not be greater than current date.");
			} else {
				activity.updateDateField();
			}
		}
	}
}
