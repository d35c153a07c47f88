/*
 * Click listener that calls the owner's validateAndSubmit with true, false. The remove listener
 * passes the opposite pair.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class OneTimePayCreditCardSubmitListener implements View.OnClickListener {

	final OneTimePayCreditCardUI owner;

	OneTimePayCreditCardSubmitListener(OneTimePayCreditCardUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(View v) {

		this.owner.validateAndSubmit(true, false);
	}

}
