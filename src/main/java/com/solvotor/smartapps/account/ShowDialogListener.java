/*
 * Click handler on EmailPasswordFragment that opens a fresh ForgotPasswordFragment under the tag
 * "dialog" and then calls dismissProgress on the current host.
 */
package com.solvotor.smartapps.account;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

class ShowDialogListener implements View.OnClickListener {

    final EmailPasswordFragment dialogHost;

    ShowDialogListener(EmailPasswordFragment parent) {
        dialogHost = parent;
    }

    public void onClick(View v) {
        // Create the fragment and show it as a dialog.
        FragmentActivity act = dialogHost.getActivity();
        DialogFragment newFragment = ForgotPasswordFragment.newInstance();
        // Non-cancelable, so the back key and outside touches do not close it; the user has to use
        // its own buttons.
        newFragment.setCancelable(false);
        newFragment.show(act.getSupportFragmentManager(), "dialog");
        dialogHost.dismissProgress();
    }
}
