/*
 * Handles the OK button of the alert that BankDraftFragment shows after a save, moving on to the
 * account info screen for the same member. On tablets it starts a separate activity with the
 * owner's mbrsep value and list position as extras. On other devices it puts a new
 * AccountInfoFragment with the same two values into MainActivity's shared current fragment and
 * commits it.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

class AccountInfoClickListener implements DialogInterface.OnClickListener	 {
	
	final BankDraftFragment owner;

	AccountInfoClickListener(BankDraftFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (AppConfig2.isTablet) {
			
			Intent intent = new Intent(owner.getActivity(), AccountInfo_xlarge.class);
			intent.putExtra("mbrsep", owner.params.get("mbrsep").toString());
			intent.putExtra("position", ((Integer)owner.params.get("position")).intValue());
			owner.startActivity(intent);
		}
		else {
			
			MainActivity.currentFragment = new AccountInfoFragment();
			Bundle args = new Bundle();
			args.putString("mbrsep", owner.params.get("mbrsep").toString());
			args.putInt("position", (Integer)owner.params.get("position"));
			MainActivity.currentFragment.setArguments(args);
			MainActivity.commitFragment();					
		}
		
	}
	
}
