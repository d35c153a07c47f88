/*
 * Dialog button listener for the one-time credit card screen. Its onClick is empty, so choosing
 * this button starts no work.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

class OneTimePayCreditCardDismissListener implements DialogInterface.OnClickListener {

	final OneTimePayCreditCardUI owner;

	OneTimePayCreditCardDismissListener(OneTimePayCreditCardUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// do nothing
	}

}
