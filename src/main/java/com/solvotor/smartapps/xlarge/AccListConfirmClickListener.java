/*
 * Dialog button listener that marks an outage as pending on the account list and then shows its
 * outage alert. The flag is set before the call, so it is already true when showOutageAlert runs.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class AccListConfirmClickListener implements DialogInterface.OnClickListener {
	final AccList_xlarge list;

	AccListConfirmClickListener(AccList_xlarge parent) {
		this.list = parent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		list.outagePending = true;
		list.showOutageAlert();
	}
}
