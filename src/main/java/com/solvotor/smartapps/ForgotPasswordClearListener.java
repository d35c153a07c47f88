/*
 * Resets the forgot-password form: empties both text fields, unchecks the mail option and puts
 * focus back on the account number field.
 */
package com.solvotor.smartapps;

import android.view.View;

class ForgotPasswordClearListener implements View.OnClickListener {
    final ForgotPassword activity;

    ForgotPasswordClearListener(ForgotPassword forgotPassword) {
        super();
        activity = forgotPassword;
    }

    @Override
    public void onClick(View view) {
        activity.accountNumberField.setText("");
        activity.telephoneField.setText("");
        activity.mailCheckBox.setChecked(false);
        activity.accountNumberField.requestFocus();
    }
}
