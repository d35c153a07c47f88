/*
 * Click handler for the Cancel button of the GPS prompt; it does nothing, so the dialog just
 * closes.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final MarkerClickListener owner;

	CancelDialogListener(MarkerClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
