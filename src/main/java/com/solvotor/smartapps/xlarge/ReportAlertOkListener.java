/*
 * OK listener for the contact phone validation alert built by ReportSubmitListener; the empty
 * handler lets a click only close the alert.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class ReportAlertOkListener implements DialogInterface.OnClickListener
{
	@SuppressWarnings("unused")
	final ReportSubmitListener owner;

	ReportAlertOkListener(final ReportSubmitListener reportSubmitListener)
	{
		super();
		this.owner = reportSubmitListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{

	}
}
