/*
 * No-op handler for the OK button of SubmitClickListener's error dialogs; the AlertDialog closes
 * itself after the click.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	EmptyDialogClickListener(SubmitClickListener submitClickListener) {
		this.outer = submitClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	final SubmitClickListener outer;
}
