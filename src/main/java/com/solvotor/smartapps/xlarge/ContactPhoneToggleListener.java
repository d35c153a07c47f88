/*
 * Click listener for the callback checkbox: while it is checked the contact phone label gets a
 * leading asterisk to mark it as required, and it loses the asterisk when unchecked.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class ContactPhoneToggleListener implements View.OnClickListener
{
	final ReportOutage_xlarge owner;

	ContactPhoneToggleListener(final ReportOutage_xlarge owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View view)
	{
		if (owner.callBackCheck.isChecked())
			owner.contactPhoneText.setText("*Contact Phone:");
		else
			owner.contactPhoneText.setText("Contact Phone:");
	}
}
