/*
 * Copies the chosen draft day into CreditCardDraft.draftDate as trimmed text, so the leading blank
 * entry yields an empty string; clearing the selection leaves the last value.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class DraftDateSelectedListener implements AdapterView.OnItemSelectedListener {
	final CreditCardDraft owner;
	
	DraftDateSelectedListener(CreditCardDraft owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.draftDate = parent.getItemAtPosition(position).toString().trim();	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
