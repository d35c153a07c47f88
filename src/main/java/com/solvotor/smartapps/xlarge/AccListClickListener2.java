/*
 * Dialog button listener that, for whichever button is pressed, asks the account list to show its
 * outage alert.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class AccListClickListener2 implements DialogInterface.OnClickListener {
	final AccList_xlarge list;

	AccListClickListener2(AccList_xlarge parent) {
		list = parent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		list.showOutageAlert();
	}
}
