package com.solvotor.smartapps;

import android.view.View;

/**
 * Resets the text fields and puts each spinner back on its first entry.
 */
class ClearFormClickListener implements View.OnClickListener
{
	final CreditCardProfileFragment owner;

	ClearFormClickListener(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(View v)
	{
		owner.nameField.setText("");
		owner.cardNumberField.setText("");
		owner.cvvField.setText("");
		owner.streetField.setText("");
		owner.zipField.setText("");
		owner.monthSpinner.setSelection(0);
		owner.yearSpinner.setSelection(0);
		owner.cardTypeSpinner.setSelection(0);
	}
}
