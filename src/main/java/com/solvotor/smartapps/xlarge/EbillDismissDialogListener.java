/*
 * Serves as the OK button handler for EbillEmailValidationListener's error dialogs and does
 * nothing, since the AlertDialog closes itself after the click.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class EbillDismissDialogListener implements DialogInterface.OnClickListener {

	// Member variables
	final EbillEmailValidationListener owner;

	// Constructor
	EbillDismissDialogListener(EbillEmailValidationListener owner) {

		this.owner = owner;

	}

	public void onClick(DialogInterface dialog, int clicked) {

		// Do nothing

	}

}
