/*
 * Hands a click to the owner's openAddressForm, and any Exception it throws is printed and
 * swallowed.
 */
package com.solvotor.smartapps;

import android.view.View;

class AddressFormClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment2 owner;

	AddressFormClickListener(AccountLedgerFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		// Handle address form toggle
		try {
			owner.openAddressForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
