/*
 * Dialog button listener with an empty handler, so a click has no effect beyond the standard
 * AlertDialog button dismissal.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class OutageDialogClickListenerAlt implements DialogInterface.OnClickListener
{
	@SuppressWarnings("unused")
	final ReportOutage_xlarge owner;

	OutageDialogClickListenerAlt(final ReportOutage_xlarge owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{
	}
}
