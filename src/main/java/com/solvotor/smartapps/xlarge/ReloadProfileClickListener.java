/*
 * Calls reloadProfile on the profile when clicked and ignores any exception it throws.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class ReloadProfileClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	ReloadProfileClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		try {
			profile.reloadProfile();
		} catch(Exception e) {
			
		}
	}
}
