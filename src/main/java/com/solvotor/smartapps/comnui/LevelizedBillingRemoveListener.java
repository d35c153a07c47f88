/*
 * Clears the owner's removeRequested flag and then calls submitBill, so the request is built with
 * code 00 and editType E.
 */
package com.solvotor.smartapps.comnui;

import android.view.View;

class LevelizedBillingRemoveListener implements View.OnClickListener {

	final LevelizedBillingUI owner;

	LevelizedBillingRemoveListener(LevelizedBillingUI b) {
		this.owner = b;
	}

	@Override
	public void onClick(View v) {

		this.owner.removeRequested = false;
		this.owner.submitBill();
	}

}
