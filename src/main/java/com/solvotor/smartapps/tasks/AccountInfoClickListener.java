/*
 * Handles the OK button of the levelized-billing update result dialog by opening the account info
 * screen for the account named in the owning task's params. On tablets it starts
 * AccountInfo_xlarge as an activity; otherwise it swaps an AccountInfoFragment into the main
 * content area through MainActivity's shared static transaction and fragment fields. Both paths
 * need "MembrSep" and a numeric "position" in those params.
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

class AccountInfoClickListener
  implements android.content.DialogInterface.OnClickListener
{

    AccountInfoClickListener(LevelizedBillingTask levelizedbillingtask)    {
        this.levelizedBillingTask = levelizedbillingtask;

    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
	// "position" goes through Integer.parseInt, so a missing key fails with NullPointerException
	// at toString and a non-numeric value fails with NumberFormatException.
	if (AppConfig2.isTablet) {
		Intent intent = new Intent(levelizedBillingTask.context, AccountInfo_xlarge.class);
		intent.putExtra("mbrsep",  levelizedBillingTask.params.get("MembrSep").toString());
		intent.putExtra("position", Integer.parseInt(levelizedBillingTask.params.get("position").toString()));
               levelizedBillingTask.context.startActivity(intent);
	} else {
		// The cast assumes the task was built with a FragmentActivity context; the transaction is
		// kept in MainActivity's static field until commit.
		MainActivity.fragmentTransaction = ((FragmentActivity) levelizedBillingTask.context).getSupportFragmentManager()
                 .beginTransaction();
         MainActivity.currentFragment = new AccountInfoFragment();
         Bundle bundle = new Bundle();
				  bundle.putString("mbrsep", levelizedBillingTask.params.get("MembrSep").toString());
				  bundle.putInt("position", Integer.parseInt(levelizedBillingTask.params.get("position").toString()));
         MainActivity.currentFragment.setArguments(bundle);
         MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
         MainActivity.fragmentTransaction.commit(); 
	}
    }

    final LevelizedBillingTask levelizedBillingTask;
}
