/*
 * Closes the name dialog if it is showing and returns focus to the name button, then calls
 * prepareNameForm even when no dialog was open.
 */
package com.solvotor.smartapps;

import android.view.View;

class NameCancelClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment2 owner;
	
	NameCancelClickListener(AccountLedgerFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		
		try {
			if (owner.nameDialog != null && owner.nameDialog.isShowing()) {
				owner.nameDialog.dismiss();
				owner.nameButton.requestFocus();
			}
			
			owner.prepareNameForm();
			
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
	}

}
