/*
 * Dialog button listener for the one-time e-check screen. Its onClick is empty, so choosing this
 * button starts no work.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

class OneTimePayEcheckCancelListener implements DialogInterface.OnClickListener {

	final OneTimePayEcheckUI owner;

	OneTimePayEcheckCancelListener(OneTimePayEcheckUI a) {
		this.owner = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// do nothing
	}

}
