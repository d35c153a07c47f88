/*
 * Button handler for a forgot-password dialog that takes no action of its own when pressed.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class ForgotPasswordDialogListener implements DialogInterface.OnClickListener {
    final ForgotPassword activity;

    ForgotPasswordDialogListener(ForgotPassword forgotPassword) {
        super();
        activity = forgotPassword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
