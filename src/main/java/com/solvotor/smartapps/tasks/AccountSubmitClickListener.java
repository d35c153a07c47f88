/*
 * Handles the OK button of the success dialog that AccountSubmitTask shows on phones. It replaces
 * the main content area with an AccountInfoFragment for the same mbrsep and position, using the
 * shared transaction and fragment fields on MainActivity. It then clears two static flags on the
 * payment fragments.
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.EcheckPaymentFragment;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.OneTimePaymentCardFragment;
import com.solvotor.smartapps.R;

class AccountSubmitClickListener implements DialogInterface.OnClickListener{
    final AccountSubmitTask task;
    
    AccountSubmitClickListener(AccountSubmitTask task){
	this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	// The task's context must be a FragmentActivity, or this cast throws ClassCastException.
	MainActivity.fragmentTransaction = ((FragmentActivity) task.context).getSupportFragmentManager().beginTransaction();
	MainActivity.currentFragment = new AccountInfoFragment();	
	Bundle args = new Bundle();
	args.putString("mbrsep", task.params.get("mbrsep").toString());
	// Position travels as an object in params, so it is turned into text and parsed; non-numeric
	// text throws NumberFormatException.
	args.putInt("position", Integer.parseInt(task.params.get("position").toString()));
	MainActivity.currentFragment.setArguments(args);
	MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
	MainActivity.fragmentTransaction.commit();
	OneTimePaymentCardFragment.enabled = false;
	EcheckPaymentFragment.loadEnabled = false;    
    }

}
