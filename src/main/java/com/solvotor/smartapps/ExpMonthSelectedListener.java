/*
 * Stores the chosen month text, such as "07", in CreditCardDraft.selectedMonth; the blank first
 * entry stores an empty string, and SubmitClickListener2 rereads the spinner on submit.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class ExpMonthSelectedListener implements AdapterView.OnItemSelectedListener {
	final CreditCardDraft owner;
	
	ExpMonthSelectedListener(CreditCardDraft owner){
		this.owner = owner;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		owner.selectedMonth = parent.getItemAtPosition(position).toString();		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
