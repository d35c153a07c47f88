/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	final MyAlert_xlarge activity;
	
	NoOpDialogListener(MyAlert_xlarge a) {
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
