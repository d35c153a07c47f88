/*
 * Neutral-button handler for the push notifications info dialog; clicking it adds nothing beyond
 * the dialog closing.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	final PushInfoClickListener parent;
	OkClickListener(PushInfoClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}		
}
