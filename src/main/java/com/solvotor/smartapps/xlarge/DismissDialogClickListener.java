/*
 * Closes the outage dialog reached through the parent listener's account list, then sets that
 * dialog field to null.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final AccListOutagePopupListener parent;
	
	DismissDialogClickListener(AccListOutagePopupListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.accList.outageDialog.dismiss();
		parent.accList.outageDialog = null;
	}
}
