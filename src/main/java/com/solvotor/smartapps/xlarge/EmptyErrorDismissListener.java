/*
 * OK-button handler for the empty-threshold alert; it does nothing, so pressing OK only closes the
 * alert.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class EmptyErrorDismissListener implements DialogInterface.OnClickListener {
	final ThresholdSaveListener parent;
	
	EmptyErrorDismissListener(ThresholdSaveListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }

}
