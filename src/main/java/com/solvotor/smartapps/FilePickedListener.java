/*
 * Stores the received message as hardwareKey on AccountInfoFragment, then starts a
 * DeviceRegistrationTask with both flags false. The key is assigned before the task is started.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.account.MessageCallback;

/**
 * Passes the received key to AccountInfoFragment and starts DeviceRegistrationTask.
 */
class FilePickedListener implements MessageCallback {

	final AccountInfoFragment activity;

	FilePickedListener(AccountInfoFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String message) {
		activity.hardwareKey = message;
		new DeviceRegistrationTask(activity, false, false).execute(new Long[0]);
	}
}
