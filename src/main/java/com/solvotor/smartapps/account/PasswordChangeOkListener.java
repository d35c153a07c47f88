/*
 * Acts on the Ok button of the password change message, and does nothing unless isActive says the
 * change succeeded. Tablets store the encrypted new password and restart the account list as a new
 * task. Phones also store it, clear the login flags and isActive, and open AcctListActvity.
 */
package com.solvotor.smartapps.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.solvotor.smartapps.AcctListActvity;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.LoginFragment;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.xlarge.AccList_xlarge;

class PasswordChangeOkListener implements DialogInterface.OnClickListener{

    final ChangePasswordFragment owner;

    PasswordChangeOkListener( ChangePasswordFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i  ) {

        Intent intent;

        // isActive is static, so it reflects the last reply handled by any PasswordChangeCallback.
        if( ChangePasswordFragment.isActive ) {

            if (AppConfig2.isTablet) {
                owner.dismissProgress();

                // update value in data layer
                try {
                    // This is the same encrypted value PasswordChangeCallback stores on success; a
                    // failure here is printed and navigation still goes ahead.
                    owner.dataCache.setPassword(ResponseParser.encrypt(owner.newValue));
                } catch (Exception e) { e.printStackTrace(); }

                intent = new Intent(  owner.getActivity(), AccList_xlarge.class );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                owner.startActivity( intent );
            } else {

                // set login flag
                AppConfig2.loggedIn = false;

                // update value in data layer
                try {
                    owner.dataCache.setPassword(ResponseParser.encrypt(owner.newValue));
                } catch (Exception e) { e.printStackTrace(); }

                LoginFragment.sessionActive = false;
                // Only the phone branch resets isActive, so a later Ok press does nothing there
                // until a new success arrives.
                ChangePasswordFragment.isActive = false;

                intent = new Intent( owner.getActivity(), AcctListActvity.class );

                owner.startActivity( intent );
            }
        }
    }
}
