/*
 * Handles a date picked for the e-check form and chooses its branch from static
 * EcheckPaymentFragment flags. With saving set, it compares the date with today and shows an alert
 * for a past ending date, then clears saving. With deleting set, it writes the date into dobField
 * as MM/dd/yyyy and clears deleting. If neither flag is set, the date is ignored.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class BillingDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			GregorianCalendar calendar = new GregorianCalendar();
			int cyear = calendar.get(Calendar.YEAR);
			int cmonth = calendar.get(Calendar.MONTH);
			int cday = calendar.get(Calendar.DATE);

			if (EcheckPaymentFragment.saving) {

				// Compares year, then month, then day; both months are zero-based, so they compare
				// directly. Today counts as past: with today as day 10 of this month, day 10
				// alerts and day 11 passes.
				if ((year > cyear)) { // If future year, always fine.
				} else if ((year == cyear)) { // If current year
					if (month > cmonth) { // If month in the future
					} else if (cmonth == month) { // If same month
						if (day > cday) { // If same month but day is
											// in the future
						} else {
							EcheckPaymentFragment.alertHelper.showMessageDialog(EcheckPaymentFragment.activity,
									"Ending Date: The ending date cannot be in the past.");
						}
					} else { // Month is in the past
						EcheckPaymentFragment.alertHelper.showMessageDialog(EcheckPaymentFragment.activity,
								"Ending Date: The ending date cannot be in the past.");
					}
				} else { // year is in the past
					EcheckPaymentFragment.alertHelper.showMessageDialog(EcheckPaymentFragment.activity,
							"Ending Date: The ending date cannot be in the past.");
				}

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

				EcheckPaymentFragment.saving = false;

			} else if (EcheckPaymentFragment.deleting) {

				// dobField is enabled only for the setText call and left disabled afterward.
				EcheckPaymentFragment.dobField.setEnabled(true);
				
				String m = "";
				// The picker month is zero-based, hence month + 1, and values below 10 get a
				// leading zero: month 2 and day 5 give 03/05/ followed by the year.
				if (month + 1 <= 9) {
					m =  "0" + String.valueOf(month + 1);
				} else {
					m = String.valueOf(month + 1);
				}

				String d = "";
				if (day <= 9) {
					d = "0" + String.valueOf(day);
				} else {
					d = String.valueOf(day);
				}

				EcheckPaymentFragment.dobField.setText(m + "/" + d + "/" + year);
				EcheckPaymentFragment.dobField.setEnabled(false);
				EcheckPaymentFragment.deleting = false;
			}
			
			
		}

	};
