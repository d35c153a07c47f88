/*
 * Writes the picked date as 'M/yyyy' into the start or end field chosen by pickingStart.
 * DatePicker months are 0-based, so March 2024 gives '3/2024', and the day is dropped.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class MonthPickedListener implements DatePickerDialog.OnDateSetListener {

	final AccountLedgerFragment owner;
	
	MonthPickedListener(AccountLedgerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDateSet(DatePicker dp, int year, int monthOfYear,	int dayOfMonth) {
		
		if (owner.pickingStart)
			owner.startMonthField.setText(monthOfYear + 1 + "/" + year);
		else
			owner.endMonthField.setText(monthOfYear + 1 + "/" + year);
	}
}
