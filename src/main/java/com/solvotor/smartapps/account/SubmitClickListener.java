/*
 * Handles the OK button: it trims the entered name, writes the trimmed text back into the field,
 * and then either shows the validation message or passes the name to the static callback and calls
 * dismissProgress.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final RegisterDeviceDialog dialog;

	SubmitClickListener(RegisterDeviceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.deviceName = dialog.deviceIdField.getText().toString().trim();
		dialog.deviceIdField.setText(dialog.deviceName);

		String message = dialog.validateDeviceName(dialog.deviceName);
		if (message != null) {
			dialog.dialogBuilder.setMessage(message);
			dialog.dialogBuilder.show();
		} else {
			RegisterDeviceDialog.listener.onResult(dialog.deviceName);
			dialog.dismissProgress();
		}
	}
}
