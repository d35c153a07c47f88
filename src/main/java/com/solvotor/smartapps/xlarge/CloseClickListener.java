/*
 * Closes the host settings screen when its view is clicked, by finishing the activity it was built
 * with.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * A listener that closes the MenuHostSettings activity.
 */
class CloseClickListener implements View.OnClickListener {

	final MenuHostSettings_xlarge settings;

	CloseClickListener(MenuHostSettings_xlarge settings) { this.settings = settings; }

	@Override
	public void onClick(View v) {
		
		settings.finish();
	}
}
