/*
 * Close-button handler for DeviceRegistrationFragment. It calls dismissProgress only on tablets,
 * so on other devices the click does nothing.
 */
package com.solvotor.smartapps.account;

import android.view.View;

import com.solvotor.smartapps.AppConfig2;

class DeviceCloseListener implements View.OnClickListener {
	final DeviceRegistrationFragment owner;

	DeviceCloseListener(final DeviceRegistrationFragment owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(final View view) {
		if (AppConfig2.isTablet) {
			this.owner.dismissProgress();
		}
	}
}
