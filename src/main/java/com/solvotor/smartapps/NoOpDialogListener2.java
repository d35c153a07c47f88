/*
 * Dialog button handler whose click has no effect of its own.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener
{
	final CreditCardProfileFragment owner;

	NoOpDialogListener2(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
