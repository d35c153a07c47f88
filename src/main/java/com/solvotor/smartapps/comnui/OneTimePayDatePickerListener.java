/*
 * Checks a date picked for a one-time payment. The date must fall after today and no later than
 * today plus the session's maximum number of one-time payment days. An accepted date is written
 * into the owner's current dateField as zero-padded MM/dd/yyyy. A rejected date shows a message
 * and returns focus to that field.
 */
package com.solvotor.smartapps.comnui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

class OneTimePayDatePickerListener implements DatePickerDialog.OnDateSetListener {

	final OneTimePayCreditCardUI owner;

	OneTimePayDatePickerListener(OneTimePayCreditCardUI a) {
		this.owner = a;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		Calendar nowCal;
		nowCal = new GregorianCalendar();
		String outTitleLabelPaymentDate = "Pay Date";
		int currentyear = nowCal.get(Calendar.YEAR);
		int currentMonth = nowCal.get(Calendar.MONTH);
		int currentDay = nowCal.get(Calendar.DAY_OF_MONTH);

		Calendar maxDateCal = Calendar.getInstance();
		maxDateCal.add(Calendar.DATE, this.owner.sessionManager.getMaxOneTimePaymentDays());
		int maxyear = maxDateCal.get(Calendar.YEAR);
		int maxMonth = maxDateCal.get(Calendar.MONTH);
		int maxDay = maxDateCal.get(Calendar.DAY_OF_MONTH);

		// Compares year, then month, then day. Today itself fails, so only future dates pass.
		// monthOfYear and Calendar.MONTH are both zero-based, so they compare directly.
		if (year > currentyear || (year == currentyear && monthOfYear > currentMonth)|| (year == currentyear && currentMonth==monthOfYear && dayOfMonth > currentDay)) {

			// Only a day after the limit fails. With a limit of 30 days, the date exactly 30 days
			// ahead is still accepted.
			if (year > maxyear || (year == maxyear && monthOfYear > maxMonth)|| (year == maxyear && maxMonth==monthOfYear && dayOfMonth > maxDay)) {
				this.owner.alerts.showMessageDialog(this.owner, outTitleLabelPaymentDate + ": The payment date cannot be more then " + this.owner.sessionManager.getMaxOneTimePaymentDays() + " days from today.");
				this.owner.dateField.requestFocus();
			} else {
				String month = "";
				String day = "";
				// monthOfYear counts from zero. For example, monthOfYear 2 with dayOfMonth 5
				// becomes "03" and "05", so the field reads 03/05/ followed by the four-digit
				// year.
				if (monthOfYear + 1 <= 9) {
					month = "0" + String.valueOf((monthOfYear + 1));	
				} else {
					month = String.valueOf((monthOfYear + 1));
				}
	
				if (dayOfMonth <= 9) {
					day = "0" + String.valueOf(dayOfMonth);
				} else {
					day = String.valueOf(dayOfMonth);
				}
				
				this.owner.dateField.setText((month + "/" + day + "/" + year));
			}

		} else {
			this.owner.alerts.showMessageDialog(this.owner, outTitleLabelPaymentDate + ": Please select future payment date.");
			this.owner.dateField.requestFocus();
		}
	}
}
