/*
 * Reset-button handler for ForgotPasswordFragment. It clears the account and telephone inputs,
 * unchecks the e-mail opt-in and puts focus back on the account input, which is the first field
 * submit validates.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class ResetFormListener implements View.OnClickListener {
    final ForgotPasswordFragment forgotFragment;

    ResetFormListener(ForgotPasswordFragment parent) {
        forgotFragment = parent;
    }

    public void onClick(View v) {
        forgotFragment.accountNoInput.setText("");
        forgotFragment.telInput.setText("");
        forgotFragment.emailCheckBox.setChecked(false);
        forgotFragment.accountNoInput
                .requestFocus();
    }
}
