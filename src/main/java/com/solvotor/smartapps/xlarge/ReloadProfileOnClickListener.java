/*
 * Calls reloadProfile on the profile when clicked; unlike ReloadProfileClickListener, it lets
 * exceptions reach the caller.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class ReloadProfileOnClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	ReloadProfileOnClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		profile.reloadProfile();
	}
}
