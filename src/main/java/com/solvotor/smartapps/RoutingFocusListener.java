package com.solvotor.smartapps;

import android.view.View;

/**
 * Starts the bank name lookup when the routing number field loses focus; focus changes on any
 * other view are ignored.
 */
class RoutingFocusListener implements View.OnFocusChangeListener {
	
	final BankDraftFragment owner;

	RoutingFocusListener(BankDraftFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if(!hasFocus) {
			
			if (v.getId() == R.id.bankrno1) {

				owner.lookupBankName();
			}
		}
	}
	
}
