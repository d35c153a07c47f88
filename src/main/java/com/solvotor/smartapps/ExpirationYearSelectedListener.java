/*
 * Keeps the owner's selectedYear equal to the chosen spinner text, which CreditCardSubmitListener
 * parses for the expiry check and shortens before sending; clearing the selection keeps the last
 * value.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class ExpirationYearSelectedListener implements AdapterView.OnItemSelectedListener
{
	final CreditCardProfileFragment owner;

	ExpirationYearSelectedListener(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int pos, long i)
	{
		owner.selectedYear = parent.getItemAtPosition(pos).toString();
	}

	public void onNothingSelected(AdapterView<?> aView)
	{

	}
}
