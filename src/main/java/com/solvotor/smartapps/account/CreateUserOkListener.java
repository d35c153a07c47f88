/*
 * Decides where to go after Ok is pressed on a create or change user ID message. Nothing happens
 * unless CreateUserCallback set resultReceived, so after a failure the dialog just closes and the
 * form stays. On success, tablets either restart the account list or start AccountLoginTask.
 * Phones either return to AccountInfoFragment or clear the login state and open the account list.
 */
package com.solvotor.smartapps.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.solvotor.smartapps.AcctListActvity;
import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.LoginFragment;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.tasks.AccountLoginTask;
import com.solvotor.smartapps.xlarge.AccList_xlarge;

class CreateUserOkListener implements DialogInterface.OnClickListener {

    final CreateChangeUserFragment owner;

    CreateUserOkListener(CreateChangeUserFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i) {


        if( owner.resultReceived ) {

            if( AppConfig2.isTablet ) {

                owner.dismissProgress();

                // A dirty profile restarts the tablet account list as a new task. Otherwise the
                // stored account parameters go to AccountLoginTask with "navigateAcctInfo" set to
                // true.
                if( AppConfig2.profileDirty ) {
                    owner.intent = new Intent( owner.getActivity(), AccList_xlarge.class );
                    owner.intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    owner.startActivity( owner.intent );
                }
                else {
                    owner.accountParams.put("navigateAcctInfo", true);
                    AccountLoginTask accountLoginTask = new AccountLoginTask(owner.getActivity(), owner.accountParams);
                    accountLoginTask.execute();
                }
            }
            else {
				// fromMain comes from the "FromMain" argument, and the same arguments bundle is
				// passed on to AccountInfoFragment.
				if( owner.fromMain ) {
					MainActivity.currentFragment = new AccountInfoFragment();
					MainActivity.currentFragment.setArguments( owner.arguments );
					MainActivity.commitFragment();
				}
				else {

					// Both login flags are cleared and the new user ID is stored in dataCache
					// before AcctListActvity opens.
					AppConfig2.loggedIn = false;
					LoginFragment.sessionActive = false;

					owner.dataCache.setUserName( owner.userId );

					Intent intent = new Intent( owner.getActivity(), AcctListActvity.class );

					owner.startActivity( intent );
				}
            }
        }
    }
}
