/*
 * OK-button handler for ForgotPasswordFragment's alerts. It does nothing itself, so a click only
 * closes the alert, as AlertDialog buttons do by default.
 */
package com.solvotor.smartapps.account;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ForgotPasswordFragment forgotFragment;

    NoOpClickListener(ForgotPasswordFragment parent) {
        forgotFragment = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
