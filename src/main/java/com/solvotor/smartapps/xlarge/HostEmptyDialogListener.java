/*
 * OK button of the empty-host alert; clicking it only closes the alert and leaves the typed values
 * unchanged.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class HostEmptyDialogListener implements DialogInterface.OnClickListener {
	
    final HostSaveClickListener parent;
	
	HostEmptyDialogListener(HostSaveClickListener parent) { this.parent = parent; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
