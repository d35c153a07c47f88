package com.solvotor.smartapps;

import android.view.View;

/**
 * Submit on the account profile: sends the profile as shown.
 */
class ProfileSubmitClickListener implements View.OnClickListener {

	final AccountLedgerFragment2 owner;

	ProfileSubmitClickListener(AccountLedgerFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.submitProfile();
	}
}
