/*
 * Dismisses the outage dialog held by popupListener.owner and then nulls the reference, so later
 * null checks on it see it closed.
 */
package com.solvotor.smartapps;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{

	final OutagePopupListener popupListener;
	
	DialogDismissClickListener(OutagePopupListener outagepopuplistener)
	{
		super();
		popupListener = outagepopuplistener;
	}

	@Override
	public void onClick(View view)
	{
		popupListener.owner.outageDialog.dismiss();
		popupListener.owner.outageDialog = null;
	}
}
