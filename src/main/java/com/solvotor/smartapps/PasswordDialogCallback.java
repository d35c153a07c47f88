/*
 * On proceed, shows the change-password or the forgot-password screen as a non-cancelable dialog
 * fragment, chosen by the login fragment's lastAction. It then resets lastAction to "none" so that
 * the same action is not repeated. The change-password branch also clears splashPending, which
 * LoginResponseHandler sets together with lastAction. Any other lastAction value does nothing, and
 * lastAction must not be null because equals is called on it.
 */
package com.solvotor.smartapps;

import android.os.Bundle;

import com.solvotor.smartapps.account.ChangePasswordFragment;
import com.solvotor.smartapps.account.ForgotPasswordFragment;
import com.solvotor.smartapps.tasks.ProceedCallback;

class PasswordDialogCallback implements ProceedCallback {
    final LoginFragment parent;

    PasswordDialogCallback(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onProceed() {
        android.support.v4.app.DialogFragment changePasswordFragment;
        if(this.parent.lastAction.equals("ChangePassword")) {
            // A failure while showing the change-password dialog is only printed; the flags below
            // are still reset afterwards.
            try {
                new Bundle();
                changePasswordFragment = ChangePasswordFragment.newInstance();
                changePasswordFragment.setCancelable(false);
                changePasswordFragment.show(this.parent.getActivity().getSupportFragmentManager(), "dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.parent.splashPending = false;
            this.parent.lastAction = "none";
        } else if(this.parent.lastAction.equals("ForgotPassword")) {
            // Unlike the branch above, this one has no try/catch and leaves splashPending
            // unchanged.
            changePasswordFragment = ForgotPasswordFragment.newInstance();
            changePasswordFragment.setCancelable(false);
            changePasswordFragment.show(this.parent.getActivity().getSupportFragmentManager(), "dialog");
            this.parent.lastAction = "none";
        }

    }
}
