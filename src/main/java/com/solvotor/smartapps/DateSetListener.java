/*
 * Validates a picked date the same way as DatePickerFragment3, but shows rejections through
 * EstimateBillFragment's static activity. A date more than maxDaysBack whole days before today, or
 * any date after today, is rejected; otherwise updateDateField writes it into the date field.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solvotor.smartapps.ui.DialogHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final EstimateBillFragment owner;

	DateSetListener(EstimateBillFragment newOwner) {
		this.owner = newOwner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		Calendar currentDate = new GregorianCalendar();
		Calendar selectedDate = (Calendar) currentDate.clone();

		// Get the date difference from current date
		selectedDate.set(year, monthOfYear, dayOfMonth);
		long diff = currentDate.getTimeInMillis()
				- selectedDate.getTimeInMillis();
		long days = diff / (24 * 60 * 60 * 1000);

		// The static selected fields are written even when the date is rejected below.
		EstimateBillFragment.selectedYear = year;
		EstimateBillFragment.selectedMonth = monthOfYear;
		EstimateBillFragment.selectedDay = dayOfMonth;
		if (days > EstimateBillFragment.maxDaysBack) {
			new DialogHelper().showMessageDialog(EstimateBillFragment.activity,
					"Read Date: Date should not be less than " + EstimateBillFragment.maxDaysBack + " days from current date.");
		} else if (selectedDate.after(currentDate)) {
			new DialogHelper().showMessageDialog(EstimateBillFragment.activity,
					"Read Date: Date should not be greater than current date.");
		} else {
			EstimateBillFragment.updateDateField();
		}
	}
}
