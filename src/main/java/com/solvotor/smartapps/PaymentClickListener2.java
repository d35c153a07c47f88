/*
 * Opens the payment screen from the e-check profile with a Bundle holding the selected position,
 * the member separator and "profile" set to true. On tablets PaymentRedesign_xlarge starts as an
 * activity with the bundle as extras. Otherwise a new PaymentFragment becomes
 * MainActivity.currentFragment and is committed.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.xlarge.PaymentRedesign_xlarge;

class PaymentClickListener2 implements View.OnClickListener
{

	final PaymentProfileEcFragment profile;

	PaymentClickListener2(PaymentProfileEcFragment paymentprofilecfragment)
	{
		super();
		 profile = paymentprofilecfragment;
	}

	@Override
	public void onClick(View view)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("position", profile.selectedPosition);
		bundle.putString("mbrsep", profile.memberSeparator);
		bundle.putBoolean("profile", true);
		Layout.getInstance().setLabel("Other");
		if (profile.preferences.isTablet()) {
			Intent intent = new Intent(profile.getActivity(), PaymentRedesign_xlarge.class);
			intent.putExtras(bundle);
			profile.startActivity(intent);
		}else {
		   		// Arguments are set before commitFragment, since a fragment's arguments must be in
		   		// place before it is attached.
		   		MainActivity.currentFragment = new PaymentFragment();
						MainActivity.currentFragment.setArguments(bundle);
		   		MainActivity.commitFragment();
		}
	}
}
