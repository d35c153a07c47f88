/*
 * OK-button listener for the load task's message dialog; a click does nothing beyond the dialog's
 * own dismissal.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class AccListNeutralClickListener implements DialogInterface.OnClickListener {
	final AccListLoadTask parent;

	AccListNeutralClickListener(AccListLoadTask parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
