/*
 * Handles the OK button of PaymentFragment.showMessage dialogs. Its click does no work of its own.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
	
	final PaymentFragment owner;
	
	NeutralClickListener(PaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
