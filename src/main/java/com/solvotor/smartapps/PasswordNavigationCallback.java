/*
 * Navigation form of the password callback. For "ChangePassword" it swaps a new
 * ChangePasswordFragment into the activity_main_content_fragment container through the static
 * transaction and fragment fields on AcctListActvity. For "ForgotPassword" it starts
 * FgtPasswordActivity. Both branches reset lastAction to "none", and only the first clears
 * splashPending. The parent's activity must contain that container, and lastAction must not be
 * null.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.account.ChangePasswordFragment;
import com.solvotor.smartapps.tasks.ProceedCallback;

class PasswordNavigationCallback implements ProceedCallback {
    final LoginFragment parent;

    PasswordNavigationCallback(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onProceed() {
        if(this.parent.lastAction.equals("ChangePassword")) {
            AcctListActvity.fragmentTransaction = this.parent.getActivity().getSupportFragmentManager().beginTransaction();
            AcctListActvity.currentFragment = new ChangePasswordFragment();
            Bundle bundle = new Bundle();
            AcctListActvity.currentFragment.setArguments(bundle);
            AcctListActvity.fragmentTransaction.replace(R.id.activity_main_content_fragment, AcctListActvity.currentFragment);
            AcctListActvity.fragmentTransaction.commit();
            this.parent.splashPending = false;
            this.parent.lastAction = "none";
        } else if(this.parent.lastAction.equals("ForgotPassword")) {
            Intent intent = new Intent(this.parent.getActivity(), FgtPasswordActivity.class);
            this.parent.lastAction = "none";
            this.parent.startActivity(intent);
        }

    }
}
