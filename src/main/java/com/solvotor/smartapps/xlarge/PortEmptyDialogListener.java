/*
 * OK button of the empty or non-numeric port alerts; it only lets the alert close and saves
 * nothing.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class PortEmptyDialogListener implements DialogInterface.OnClickListener {
	
    final HostSaveClickListener parent;
	
	PortEmptyDialogListener(HostSaveClickListener parent) { this.parent = parent; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
