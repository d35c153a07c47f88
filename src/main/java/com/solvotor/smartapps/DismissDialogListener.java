/*
 * Neutral OK handler for SubmitClickListener's message dialogs; a click adds nothing beyond the
 * dialog's own dismissal.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final SubmitClickListener listener;

	DismissDialogListener(SubmitClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {}
}
