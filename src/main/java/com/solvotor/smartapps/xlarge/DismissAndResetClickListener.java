/*
 * Closes the address dialog if it is showing and returns focus to addressFocusView, then calls
 * prepareAddressDialog, even when no dialog was open. Any exception is swallowed.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class DismissAndResetClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	DismissAndResetClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		try {
			if ((profile.addressDialog != null) && (profile.addressDialog.isShowing())) {
				profile.addressDialog.dismiss();
				profile.addressFocusView.requestFocus();

			}
			profile.prepareAddressDialog();
		} catch(Exception e) {
			
		}
	}

}
