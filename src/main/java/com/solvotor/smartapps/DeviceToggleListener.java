/*
 * Handles a tap on the notify checkbox by first undoing the tap on the box and setting the alerts
 * button to match. It then starts a DeviceRegistrationTask to disable, enable or register, and
 * that task moves the box only on success. Without a hardware key, a RegisterDeviceDialog is shown
 * instead.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.account.RegisterDeviceDialog;

class DeviceToggleListener implements View.OnClickListener {

	final AccountInfoFragment owner;

	DeviceToggleListener(AccountInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View toggleView) {

		// The box reads unchecked after the user has unchecked it, and that only disables a
		// registered, enabled device. Otherwise nothing is sent.
		if (!owner.enableNotifyCheckBox.isChecked()) {
			if (owner.registrationXml.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>") && owner.registrationXml.contains("<IsEnabled>1</IsEnabled>")) {
				owner.enableNotifyCheckBox.setChecked(true);
				owner.customizeAlertsButton.setEnabled(true);
				new DeviceRegistrationTask(owner, false, true).execute();
			}
		} else if (owner.registrationXml.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>") && owner.registrationXml.contains("<IsEnabled>0</IsEnabled>")) {
			owner.enableNotifyCheckBox.setChecked(false);
			owner.customizeAlertsButton.setEnabled(false);
			new DeviceRegistrationTask(owner, true, false).execute();
		} else {
			
			owner.enableNotifyCheckBox.setChecked(false);
			owner.customizeAlertsButton.setEnabled(false);
			
			if (owner.hardwareKey != null && !owner.hardwareKey.isEmpty()) 
				new DeviceRegistrationTask(owner, false, false).execute();
			else {
					android.support.v4.app.DialogFragment registerDialog = RegisterDeviceDialog.newInstance(owner.accountChangeListener);
					registerDialog.setCancelable(false);
					registerDialog.show(owner.getActivity().getSupportFragmentManager(), "dialog");
					
				}
		}

	}
}
