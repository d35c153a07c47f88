/*
 * Handles the RegisterSmartDevice reply for DeviceRegistrationFragment. onSuccess picks a message
 * from the reply text and onComplete shows it, while onError shows a communication-failure message
 * straight away.
 */
package com.solvotor.smartapps.account;

import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;

class RegistrationCallback implements ResponseCallback {
	final DeviceRegistrationFragment owner;
	private String errorMessage;

	RegistrationCallback(final DeviceRegistrationFragment owner) {
		this.owner = owner;
		this.errorMessage = null;
	}
	
	
	@Override
	public void onError() {
		this.owner.showMessage("Communication failure with Server.");
	}
	
	
	@Override
	public void onSuccess(final String result) {
		try {
			if (result.contains("same device profilename with the membersep already exist")) {
				this.errorMessage = "Same device profile name with the membersep already exist.";
			}
			else if (result.contains("The Deviceid does not exist")) {
				this.errorMessage = "The Device Id does not exist.";
			}
			else if (result.contains("<edit>")) {
				final AppUtils utils = new AppUtils(this.owner.getActivity());
				try {
					this.errorMessage = utils.getXmlText(result, "edit");
				}
				catch (Exception e) {
					try {
						this.errorMessage = utils.getXmlText(result, "message");
					}
					catch (Exception ex) {}
				}
			}
			else if (result.length() > 0) {
				this.errorMessage = result;
				this.owner.hostRegistry.setProfileName(this.owner.deviceName);
			}
		}
		catch (Exception ex2) {
			this.errorMessage = "Communication failure with Server.";
			ex2.printStackTrace();
		}
	}
	
	
	@Override
	public void onComplete() {
		// When no message was chosen, no dialog appears.
		if (this.errorMessage != null) {
			this.owner.showMessage(this.errorMessage);
		}
	}
}
