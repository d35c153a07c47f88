/*
 * OK-button handler for the out-of-range threshold alert; it does nothing, so OK simply closes the
 * alert.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class RangeErrorDismissListener implements DialogInterface.OnClickListener {
	
	final ThresholdSaveListener parent;
	
	RangeErrorDismissListener(ThresholdSaveListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
