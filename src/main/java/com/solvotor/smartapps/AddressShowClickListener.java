/*
 * Prepares the address form, then shows the address dialog. If preparing throws, the dialog is not
 * shown and the error is printed.
 */
package com.solvotor.smartapps;

import android.view.View;

class AddressShowClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment2 owner;
	
	AddressShowClickListener(AccountLedgerFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		// Handle address form toggle
		try {
			owner.prepareAddressForm();
			owner.addressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
