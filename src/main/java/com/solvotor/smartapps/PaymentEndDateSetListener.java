package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks a picked end date only while OneTimePaymentCardFragment.submitting is set, and always
 * clears that flag afterwards.
 */
final class PaymentEndDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			GregorianCalendar calendar = new GregorianCalendar();
			int cyear = calendar.get(Calendar.YEAR);
			int cmonth = calendar.get(Calendar.MONTH);
			int cday = calendar.get(Calendar.DATE);

			if (OneTimePaymentCardFragment.submitting) {

				// Today counts as past: the same year and month need day > cday. Past dates only
				// show a message; nothing is stored here.
				if ((year > cyear)) { // If future year, always fine.
				} else if ((year == cyear)) { // If current year
					if (month > cmonth) { // If month in the future
					} else if (cmonth == month) { // If same month
						if (day > cday) { // If same month but day is
											// in the future
						} else {
							OneTimePaymentCardFragment.alertHelper.showMessageDialog(OneTimePaymentCardFragment.hostActivity,
									"Ending Date: The ending date cannot be in the past.");
						}
					} else { // Month is in the past
						OneTimePaymentCardFragment.alertHelper.showMessageDialog(OneTimePaymentCardFragment.hostActivity,
								"Ending Date: The ending date cannot be in the past.");
					}
				} else { // year is in the past
					OneTimePaymentCardFragment.alertHelper.showMessageDialog(OneTimePaymentCardFragment.hostActivity,
							"Ending Date: The ending date cannot be in the past.");
				}

				// Picker months are 0-based: month 0 pads to "01", and day 5 pads to "05".
				String m = "";
				if (month + 1 <= 9) {
					m = "0" + String.valueOf(month + 1);
				} else {
					m = String.valueOf(month + 1);
				}
				String d = "";
				if (day <= 9) {
					d = "0" + String.valueOf(day);
				} else {
					d = String.valueOf(day);
				}

			}

			OneTimePaymentCardFragment.submitting = false;
		}

	}
