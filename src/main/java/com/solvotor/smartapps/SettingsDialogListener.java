/*
 * OK handler for the GPS prompt that opens the system location settings, starting the activity
 * through the map fragment held by the marker listener.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;

class SettingsDialogListener implements DialogInterface.OnClickListener {
	final MarkerClickListener owner;

	SettingsDialogListener(MarkerClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		owner.owner.startActivity(intent);
	}
}
