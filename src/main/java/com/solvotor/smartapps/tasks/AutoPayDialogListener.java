/*
 * On phones, answers OK on AutoPayTask's result dialog by replacing MainActivity's content area
 * with an AccountInfoFragment for the same account. The owner task's mbrsep and position become
 * the fragment's arguments, and the transaction and fragment are kept in MainActivity's static
 * fields.
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;

class AutoPayDialogListener implements DialogInterface.OnClickListener {
	final  private AutoPayTask owner;
	
	AutoPayDialogListener(AutoPayTask owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.fragmentTransaction = ((FragmentActivity) owner.context).getSupportFragmentManager()
				.beginTransaction();
		MainActivity.currentFragment = new AccountInfoFragment();
		Bundle mBundle = new Bundle();  
		mBundle.putString("mbrsep", owner.params.get("mbrsep").toString());
		// position must be an integer string, or parseInt throws inside the click handler.
		mBundle.putInt("position", Integer.parseInt(owner.params.get("position").toString()));
		MainActivity.currentFragment.setArguments(mBundle);  
		MainActivity.fragmentTransaction
				.replace(R.id.activity_main_content_fragment,
						MainActivity.currentFragment);
		
		MainActivity.fragmentTransaction.commit();		
	}
}
