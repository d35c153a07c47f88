/*
 * Opens the payment screen for the current account and position with the profile flag set: a
 * separate activity on tablets, or a replacement fragment on phones.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.xlarge.PaymentRedesign_xlarge;

class PaymentClickListener implements View.OnClickListener
{
	final CreditCardProfileFragment owner;

	PaymentClickListener(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("position", owner.selectedPosition);
		bundle.putString("mbrsep", owner.memberSeparator);
		bundle.putBoolean("profile",true);
		// Coming from the expiry-date path labels the payment CC, and any other entry labels it
		// Other; the label is set before either screen opens.
		if(owner.fromExpiryDate)
		{
			Layout.getInstance().setLabel("CC");
		}else{
			Layout.getInstance().setLabel("Other");
		}
		if(owner.preferences.isTablet()){
			Intent intent = new Intent(owner.getActivity(), PaymentRedesign_xlarge.class);
			   	    intent.putExtras(bundle);
			   	    owner.startActivity(intent);	
			   	    }else{
		MainActivity.currentFragment = new PaymentFragment();
		MainActivity.currentFragment.setArguments(bundle);
		MainActivity.commitFragment();
			   	    }
	}
}
