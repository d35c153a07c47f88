/*
 * On click, runs the owner's month validation and, if it passes, the ledger request.
 */
package com.solvotor.smartapps;

import android.view.View;

class SubmitLedgerClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment owner;
	
	SubmitLedgerClickListener(AccountLedgerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		owner.validateAndLoadLedger();
	}

}
