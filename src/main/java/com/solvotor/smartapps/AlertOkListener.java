/*
 * Click handler for the alert's OK button; onClick does nothing beyond the dialog's own closing.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

	final SubmitClickListener5 owner;

	AlertOkListener(SubmitClickListener5 owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
