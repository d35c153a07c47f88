/*
 * Dialog click listener that holds the payment arrangements activity. Its onClick does nothing, so
 * a click has only the dialog's own effect.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

class PaymentArrangementsDialogListener implements DialogInterface.OnClickListener
{
	PaymentArrangementsDialogListener(PaymentArrangements_xlarge gotActivity)
	{
		
		activity  = gotActivity;
		
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {}
	
	final PaymentArrangements_xlarge activity;
}
