/*
 * OK-button handler for DeviceRegistrationFragment's message dialogs. It does nothing, so pressing
 * OK only closes the dialog.
 */
package com.solvotor.smartapps.account;

import android.content.DialogInterface;

class DeviceDialogOkListener implements DialogInterface.OnClickListener {
	final DeviceRegistrationFragment owner;

	DeviceDialogOkListener(final DeviceRegistrationFragment owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {}
}
