/*
 * Click listener for the OK button of MaintenanceCheckTask's failure dialog; its handler takes no
 * action, so OK only closes the dialog.
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;

class MaintenanceDialogListener implements DialogInterface.OnClickListener {
	final  private MaintenanceCheckTask owner;
	
	MaintenanceDialogListener(MaintenanceCheckTask owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
