/*
 * Close-button handler for ForgotPasswordFragment that depends on device type. On tablets it calls
 * the fragment's dismissProgress. On phones it sets AppConfig2.loggedIn to true and starts
 * AcctListActvity from the fragment's activity.
 */
package com.solvotor.smartapps.account;

import android.content.Intent;
import android.view.View;

import com.solvotor.smartapps.AcctListActvity;
import com.solvotor.smartapps.AppConfig2;

class OpenAccountListListener implements View.OnClickListener {
    final ForgotPasswordFragment forgotFragment;

    OpenAccountListListener(ForgotPasswordFragment parent) {
        forgotFragment = parent;
    }

    public void onClick(View v) {
        if(AppConfig2.isTablet)  {
            forgotFragment.dismissProgress();
        } else  {
            AppConfig2.loggedIn = true;
            Intent i = new Intent(forgotFragment.getActivity(),
                    AcctListActvity.class);
            forgotFragment.startActivity(i);
        }
    }

}
