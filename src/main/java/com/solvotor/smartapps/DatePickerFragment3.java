/*
 * Shows a date picker seeded from the MM/dd/yy text in EstimateBillFragment's static date field,
 * and checks the picked date against today. The dialog calls back into onDateSet, which stores the
 * pick in the static selected fields and then either shows a message or calls updateDateField to
 * write the date into the field.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import com.solvotor.smartapps.ui.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePickerFragment3 extends android.support.v4.app.DialogFragment implements DatePickerDialog.OnDateSetListener

{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Convert MM/dd/yy to Calendar
		Calendar cal = Calendar.getInstance();
		String existingDate = EstimateBillFragment.dateInput.getText().toString();
		if (existingDate != null && existingDate.length() > 0) {
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yy",
					Locale.US);
			Date d;
			// If the text does not parse, the exception is printed and cal keeps the current date,
			// so the dialog opens on today.
			try {
				d = formater.parse(existingDate);
				cal.setTime(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Use current date if the date field is empty
		// Else use the date from the existing field
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Only on API level 24 exactly is the Material light alert theme passed; every other level
		// uses the activity's default dialog theme.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			return new DatePickerDialog(this.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert,
					this, year, month, day);
		} else {
			return new DatePickerDialog(this.getActivity(), this, year, month, day);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(EstimateBillFragment.selectedYear, EstimateBillFragment.selectedMonth,
				EstimateBillFragment.selectedDay);

		Calendar currentDate = new GregorianCalendar();
		// Cloning today keeps its time of day, so once only year, month and day are replaced the
		// difference counts whole days. A pick 31 days back gives days 31, over the default limit
		// of 30; a future pick gives a negative count and is caught by the after check.
		Calendar selectedDate = (Calendar) currentDate.clone();

		// Get the date difference from current date
		selectedDate.set(year, month, day);
		long diff = currentDate.getTimeInMillis()
				- selectedDate.getTimeInMillis();
		long days = diff / (24 * 60 * 60 * 1000);

		// The pick is stored before validation, so the static fields hold a rejected date too,
		// while the field text changes only on the last branch.
		EstimateBillFragment.selectedYear = year;
		EstimateBillFragment.selectedMonth = month;
		EstimateBillFragment.selectedDay = day;
		if (days > EstimateBillFragment.maxDaysBack) {
			new DialogHelper().showMessageDialog(this.getActivity(),
					"Read Date: Date should not be less than " + EstimateBillFragment.maxDaysBack + " days from current date.");
		} else if (selectedDate.after(currentDate)) {
			new DialogHelper().showMessageDialog(this.getActivity(),
					"Read Date: Date should not be greater than current date.");
		} else {
			EstimateBillFragment.updateDateField();
		}
	}
}
