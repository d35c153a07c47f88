/*
 * Handles the OK button of the result alert that AccountProfileTask shows, and sends the user on
 * to account info. On tablets it starts a RequestTask with the owning task's context and params.
 * On phones it swaps an AccountInfoFragment into the main content area.
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.ui.RequestTask;

class AccountProfileClickListener implements DialogInterface.OnClickListener {
	 
	 final AccountProfileTask owner;
     
     AccountProfileClickListener(AccountProfileTask owner){
    	 this.owner = owner;
     }
     
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(AppConfig2.isTablet){
			RequestTask.screen = "AccountInfo";
			new RequestTask(owner.context, owner.params).execute(0l);
		}else{
			// The owning task's context has to be a FragmentActivity here, or this cast throws.
			MainActivity.fragmentTransaction = ((FragmentActivity) owner.context).getSupportFragmentManager().beginTransaction();
			MainActivity.currentFragment = new AccountInfoFragment();
			Bundle b = new Bundle();
			// The fragment gets the session token from AppConfig2 as its mbrsep, not the mbrsep
			// held in the task's params.
			b.putString("mbrsep", AppConfig2.sessionToken);
			b.putInt("position", AppConfig2.selectedAccountIndex);
			MainActivity.currentFragment.setArguments(b);
			MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
			MainActivity.fragmentTransaction.commit();
		}
	}

}
