/*
 * Dialog button handler that only closes the owner's confirmDialog and has no other effect.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	final CreditCardProfileFragment owner;

	DismissDialogListener2(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		owner.confirmDialog.dismiss();
	}
}
