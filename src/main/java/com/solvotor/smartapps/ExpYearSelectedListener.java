/*
 * Stores the chosen four-digit year text, such as "2026", in CreditCardDraft.selectedYear; the
 * blank entry stores an empty string, and clearing the selection keeps the old value.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class ExpYearSelectedListener implements AdapterView.OnItemSelectedListener {
	final CreditCardDraft owner;
	
	ExpYearSelectedListener(CreditCardDraft owner){
		this.owner = owner;
	}	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {		
		owner.selectedYear = parent.getItemAtPosition(position).toString();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
