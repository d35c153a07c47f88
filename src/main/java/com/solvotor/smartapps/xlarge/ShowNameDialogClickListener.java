/*
 * Rebuilds the name dialog with prepareNameDialog and then shows whatever nameDialog holds. If
 * that dialog is null, the resulting exception is silently caught.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class ShowNameDialogClickListener implements View.OnClickListener {
	final AccountProfile_xlarge profile;

	ShowNameDialogClickListener(AccountProfile_xlarge profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		try {
			profile.prepareNameDialog();
			profile.nameDialog.show();
		} catch(Exception e) {
			
		}
	}

}
