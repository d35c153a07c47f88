/*
 * Sets pickingStart before opening a DatePickerFragment with the shared date listener, so the
 * chosen month is written into the start field.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.account.DatePickerFragment;

class StartMonthClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment owner;
	
	StartMonthClickListener(AccountLedgerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		owner.pickingStart = true;
		DatePickerFragment.newInstance(owner.datePickedListener)
				.show(owner.getFragmentManager(), "datePicker");
	}

}
