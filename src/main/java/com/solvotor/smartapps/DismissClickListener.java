/*
 * Click handler for the OK button of BankDraftFragment.showError; it does nothing beyond the
 * dialog closing on its own.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final BankDraftFragment owner;	

	DismissClickListener(BankDraftFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
