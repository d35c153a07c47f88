/*
 * Shows a new DatePickerFragment2 under the tag "datePicker" and keeps it in profileListener. The
 * picker is shown through the profile fragment's child fragment manager, so it belongs to that
 * fragment and not to the activity.
 */
package com.solvotor.smartapps;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener
{

	final PaymentProfileEcFragment profile;

	DatePickerClickListener(PaymentProfileEcFragment paymentprofilecfragment)
	{
		super();
		 profile = paymentprofilecfragment;
	}

	@Override
	public void onClick(View view)
	{
		// An earlier picker has dismiss() called before profileListener is replaced.
		if (profile.profileListener != null)
			profile.profileListener.dismiss();
		profile.profileListener = new DatePickerFragment2();
		profile.profileListener.show(profile.getChildFragmentManager(), "datePicker");
	}

	
}
