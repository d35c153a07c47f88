/*
 * OK button handler for the success dialog from CreditCardDraft.showMessage: it returns to the
 * account info screen for the same account, passing mbrsep and position taken from owner.params.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

class ReturnToAccountInfoListener implements DialogInterface.OnClickListener {
	final CreditCardDraft owner;
	
	ReturnToAccountInfoListener(CreditCardDraft owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Tablets open AccountInfo_xlarge as an activity; otherwise an AccountInfoFragment with
		// the same two arguments is committed through MainActivity. params must hold a mbrsep
		// value and an Integer position.
		if(AppConfig2.isTablet){
			owner.startActivity(new Intent(owner.getActivity(), AccountInfo_xlarge.class).
				putExtra("mbrsep", owner.params.get("mbrsep").toString())
				.putExtra("position", ((Integer)owner.params.get("position")).intValue()));
		}
		else{
			MainActivity.currentFragment = new AccountInfoFragment();
			Bundle args = new Bundle();
			args.putString("mbrsep",owner.params.get("mbrsep").toString());
			args.putInt("position", (Integer)owner.params.get("position"));
			MainActivity.currentFragment.setArguments(args);
			MainActivity.commitFragment();	
		}
			
	}

}
