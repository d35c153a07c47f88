package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * Submit on the tablet account profile: sends the profile as shown.
 */
class ProfileSubmitClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	ProfileSubmitClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		profile.submitProfile();
	}
}
