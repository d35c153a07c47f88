/*
 * Sets the owner's removeRequested flag and then calls submitBill, so the request is built with
 * code 02 and editType S.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class LevelizedBillingSubmitListener implements View.OnClickListener {

	final LevelizedBillingUI owner;

	LevelizedBillingSubmitListener(LevelizedBillingUI b) {
		this.owner = b;
	}

	@Override
	public void onClick(View v) {

		this.owner.removeRequested = true;
		this.owner.submitBill();
	}

}
