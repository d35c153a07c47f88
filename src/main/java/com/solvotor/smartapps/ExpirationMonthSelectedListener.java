/*
 * Keeps the owner's selectedMonth equal to the text of the chosen spinner entry, which
 * CreditCardSubmitListener later parses as a number; clearing the selection keeps the last value.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.AdapterView;

class ExpirationMonthSelectedListener implements AdapterView.OnItemSelectedListener
{
	final CreditCardProfileFragment owner;

	ExpirationMonthSelectedListener(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int pos, long i)
	{
		owner.selectedMonth = parent.getItemAtPosition(pos).toString();
	}

	public void onNothingSelected(AdapterView<?> aView)
	{

	}
}
