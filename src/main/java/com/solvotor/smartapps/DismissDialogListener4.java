/*
 * Neutral OK-button handler for EmailSubmitListener's validation dialogs; its empty onClick lets
 * the button simply close the dialog.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
	

	final EmailSubmitListener parent;

	DismissDialogListener4 (EmailSubmitListener parent) {
		this.parent = parent;
	}
		
	public void onClick(DialogInterface dialog, int which) {
    }
}
