/*
 * Click listener that RegisterDeviceDialog sets as the positive button of its message builder; it
 * keeps a reference to the dialog, and a click runs no code.
 */
package com.solvotor.smartapps.account;

import android.content.DialogInterface;

class DeviceNameClickListener implements DialogInterface.OnClickListener {
	final RegisterDeviceDialog dialog;
	
	DeviceNameClickListener(RegisterDeviceDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}
