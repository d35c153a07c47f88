/*
 * Dialog button handler that calls the account list fragment's showOutageAlert for any button
 * clicked.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener {
	final AccountListFragment owner;

	ReloadDialogListener(AccountListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showOutageAlert();
	}
}
