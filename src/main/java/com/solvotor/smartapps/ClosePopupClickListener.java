/*
 * Closes the outage popup. It reaches the AccountInfoFragment through its
 * OutagePopupClickListener, dismisses that fragment's dialog if one exists, and clears its
 * progressDialog field.
 */
package com.solvotor.smartapps;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {
	final OutagePopupClickListener outer;

	ClosePopupClickListener(OutagePopupClickListener popUpAlert) {
		outer = popUpAlert;
	}

	@Override
	public void onClick(View view) {
		if (outer.outer.dialog != null) {
			outer.outer.dialog.dismiss();
			outer.outer.progressDialog = null;
		}

	}
}
