/*
 * Returns from the arrangement screen to the account info fragment, passing back the account
 * separator and list position kept in the owner's argsMap.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.View;

class CancelArrangementsClickListener implements View.OnClickListener
{
	final CreateArrangementsFragment owner;

	CancelArrangementsClickListener(CreateArrangementsFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(View v)
	{
		MainActivity.currentFragment = new AccountInfoFragment();
	    Bundle bundle = new Bundle();
	      // argsMap is filled in onCreateView, so mbrsep must have been supplied as an argument
	      // there for toString to succeed.
	      bundle.putString("mbrsep", owner.argsMap.get("mbrsep").toString());
	      bundle.putInt("position", (Integer) owner.argsMap.get("position"));
	    MainActivity.currentFragment.setArguments(bundle);
	    MainActivity.commitFragment();
	}
}
