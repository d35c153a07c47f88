/*
 * Whichever button closes the dialog, shows the past-due dialog if the payable amounts sum to more
 * than zero and the past-due setting equals 1.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.ui.DialogHelper;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final AccountInfoFragment owner;
	
	ConfirmDialogListener(AccountInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int buttonId) {
		if (owner.sumPayableAmounts() > 0.0 && owner.appState.getPastDueEnabled() == 1) {
			new DialogHelper().showPastDueDialog(owner.getActivity());
		} 
		
	}
	
}
