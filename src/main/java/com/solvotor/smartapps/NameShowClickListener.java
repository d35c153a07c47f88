/*
 * Prepares the name form, then shows the name dialog. If preparing throws, the dialog is not shown
 * and the error is printed.
 */
package com.solvotor.smartapps;

import android.view.View;

class NameShowClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment2 owner;
	
	NameShowClickListener(AccountLedgerFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		// Handle name form toggle
		try {
			owner.prepareNameForm();
			owner.nameDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
