/*
 * Dialog button handler that, once the card profile has been saved, opens the account info screen
 * for the same account and list position. On tablets it starts a separate activity with extras,
 * and on phones it replaces the current fragment with one that gets a bundle.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

class AccountInfoClickListener2 implements DialogInterface.OnClickListener
{
	final CreditCardProfileFragment owner;

	AccountInfoClickListener2(CreditCardProfileFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// profileSaved is set by PaymentProfileCallback only after the server returns a result, so
		// pressing the button before a successful save does nothing.
		if (owner.profileSaved) {
			Bundle bundle;
			if (owner.preferences.isTablet()) {
				Intent otherPayment = new Intent(owner.getActivity(), AccountInfo_xlarge.class);
				otherPayment.putExtra("mbrsep", owner.memberSeparator);
				otherPayment.putExtra("position",owner.selectedPosition);
				owner.startActivity(otherPayment);
			} else {
				MainActivity.currentFragment = new AccountInfoFragment();
				bundle = new Bundle();
				bundle.putString("mbrsep", owner.memberSeparator);
				bundle.putInt("position", owner.selectedPosition);
				MainActivity.currentFragment.setArguments(bundle);
				MainActivity.commitFragment();
			}
		}
	}
}
