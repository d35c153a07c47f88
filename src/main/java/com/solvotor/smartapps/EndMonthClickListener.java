/*
 * Marks the end field as the picker's target by clearing pickingStart, then opens a
 * DatePickerFragment with the fragment's shared date listener.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.account.DatePickerFragment;

class EndMonthClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment owner;
	
	EndMonthClickListener(AccountLedgerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		owner.pickingStart = false;
		DatePickerFragment.newInstance(owner.datePickedListener)
				.show(owner.getFragmentManager(), "datePicker");
	}

}
