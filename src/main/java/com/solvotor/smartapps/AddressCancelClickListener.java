/*
 * Closes the address dialog if it is showing and returns focus to the address button, then calls
 * prepareAddressForm either way. Exceptions are printed, not rethrown.
 */
package com.solvotor.smartapps;

import android.view.View;

class AddressCancelClickListener implements View.OnClickListener {
	
	final AccountLedgerFragment2 owner;
	
	AddressCancelClickListener(AccountLedgerFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		
		try {
			if (owner.addressDialog != null && owner.addressDialog.isShowing()) {
				owner.addressDialog.dismiss();
				owner.addressButton.requestFocus();
			}
			owner.prepareAddressForm();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}

}
