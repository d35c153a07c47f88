/*
 * Update-button handler that stores the trimmed name in owner.deviceName and validates it before
 * registering.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class DeviceNameSaveListener implements View.OnClickListener {
	final DeviceRegistrationFragment owner;

	DeviceNameSaveListener(final DeviceRegistrationFragment owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(final View view) {
		this.owner.deviceName = this.owner.deviceIdField.getText().toString().trim();
		// For example, "   " trims to length 0 and a 21-character name is too long; either case
		// shows a message and sends nothing.
		if (this.owner.deviceName.length() <= 0) {
			this.owner.showMessage("The Device Name should not be empty.");
		}
		else if (this.owner.deviceName.length() > 20) {
			this.owner.showMessage("The Device Name should not be greater than 20 charecters.");
		}
		else {
			this.owner.registerDevice();
		}
	}
}
