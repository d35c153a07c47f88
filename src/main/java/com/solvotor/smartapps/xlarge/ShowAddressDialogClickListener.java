/*
 * Rebuilds the address dialog with prepareAddressDialog and then shows whatever addressDialog
 * holds. If that dialog is null, the resulting exception is silently caught.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class ShowAddressDialogClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	ShowAddressDialogClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		try {
			profile.prepareAddressDialog();
			profile.addressDialog.show();
		} catch(Exception e) {
			
		}
	}

}
