/*
 * Closes the name dialog if it is showing and returns focus to nameFocusView, then calls
 * prepareNameDialog, even when no dialog was open. Any exception is swallowed.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class DismissNameAndResetClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	DismissNameAndResetClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;

	}

	@Override
	public void onClick(View v) {
		try{
		if ((profile.nameDialog != null) && (profile.nameDialog.isShowing())) {
			profile.nameDialog.dismiss();
			profile.nameFocusView.requestFocus();
		}

		profile.prepareNameDialog();
	} catch(Exception e) {
		
	}
	}
}
