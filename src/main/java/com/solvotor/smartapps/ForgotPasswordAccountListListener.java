/*
 * Click handler on the forgot-password screen that sets the global logged-in flag and then starts
 * the account list activity.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.view.View;

class ForgotPasswordAccountListListener implements View.OnClickListener {
    final ForgotPassword activity;

    ForgotPasswordAccountListListener(ForgotPassword forgotPassword) {
        super();
        activity = forgotPassword;
    }

    @Override
    public void onClick(View view) {
        AppConfig2.loggedIn = true;
        Intent intent = new Intent(activity, AcctListActvity.class);
        activity.startActivity(intent);
    }
}
