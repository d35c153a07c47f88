package com.solvotor.smartapps;

import android.view.KeyEvent;
import android.view.View;

/**
 * Starts the bank name lookup when Enter is pressed in the routing number field. It consumes only
 * that key-down event and passes other keys on to the field.
 */
class EnterKeyListener implements View.OnKeyListener {
	
	final BankDraftFragment owner;

	EnterKeyListener(BankDraftFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_ENTER)) {

			owner.lookupBankName();
            return true;
		}
		
		return false;
	}
	
}
