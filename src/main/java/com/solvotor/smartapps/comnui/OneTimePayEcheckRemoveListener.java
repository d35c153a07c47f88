/*
 * Click listener that calls the e-check owner's validateAndSubmit with false, true. The e-check
 * submit listener passes the opposite pair.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class OneTimePayEcheckRemoveListener implements View.OnClickListener {

	final OneTimePayEcheckUI owner;

	OneTimePayEcheckRemoveListener(OneTimePayEcheckUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(View v) {

		this.owner.validateAndSubmit(false, true);
	}

}
