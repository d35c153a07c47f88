/*
 * Close-button handler for RegisterDeviceDialog that calls its owner's dismissProgress.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final RegisterDeviceDialog owner;

	CloseClickListener(final RegisterDeviceDialog owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(final View view) {
		this.owner.dismissProgress();
	}
}
