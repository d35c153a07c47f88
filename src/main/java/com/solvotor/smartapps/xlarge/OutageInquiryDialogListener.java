/*
 * Listener for the OK button of OutageInquiryTask's error dialog; its handler is empty, so a click
 * just closes that dialog.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class OutageInquiryDialogListener implements DialogInterface.OnClickListener
{
	@SuppressWarnings("unused")
	final OutageInquiryTask owner;

	OutageInquiryDialogListener(final OutageInquiryTask owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id)
	{

	}
}
