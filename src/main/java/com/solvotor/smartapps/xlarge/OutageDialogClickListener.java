/*
 * Dialog button listener that does nothing, so a click only closes the dialog through the standard
 * AlertDialog button handling.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class OutageDialogClickListener implements DialogInterface.OnClickListener
{
	@SuppressWarnings("unused")
	final ReportOutage_xlarge owner;

	OutageDialogClickListener(final ReportOutage_xlarge owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
	}
}
