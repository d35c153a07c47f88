/*
 * Close button handler for the outage map popup; it dismisses the popup and nulls the
 * loading-dialog reference so the next page start creates a fresh one.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class OutagePopupCloseListener implements View.OnClickListener
{
	final OutagePopupOpener owner;

	OutagePopupCloseListener(final OutagePopupOpener owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View view)
	{
		owner.owner.dialog.dismiss();
		owner.owner.progress = null;
	}
}
