/*
 * Click listener that calls the e-check owner's validateAndSubmit with true, false. The e-check
 * remove listener passes the opposite pair.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class OneTimePayEcheckSubmitListener implements View.OnClickListener {

	final OneTimePayEcheckUI owner;

	OneTimePayEcheckSubmitListener(OneTimePayEcheckUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(View v) {

		this.owner.validateAndSubmit(true, false);
	}

}
