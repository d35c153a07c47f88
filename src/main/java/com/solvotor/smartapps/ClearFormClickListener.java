/*
 * Resets the card profile form by emptying its five text fields and moving its three spinners back
 * to their first entry; the owner's stored card values are left as they were.
 */
package com.solvotor.smartapps;

import android.view.View;

class ClearFormClickListener implements View.OnClickListener
{
	final CreditCardProfileFragment owner;

	ClearFormClickListener(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(View v)
	{
		owner.nameOnCardField.setText("");
		owner.cardNumberField.setText("");
		owner.securityCodeField.setText("");
		owner.zipFirstField.setText("");
		owner.zipSecondField.setText("");
		owner.expMonthSpinner.setSelection(0);
		owner.expYearSpinner.setSelection(0);
		owner.cardTypeSpinner.setSelection(0);
	}
}
