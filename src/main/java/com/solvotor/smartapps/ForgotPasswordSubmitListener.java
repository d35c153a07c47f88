/*
 * Validates the forgot-password form and, when it passes, starts the task that asks for a password
 * hint. The input is first copied into the activity's fields, then checked in order: account or
 * user ID present, telephone present, telephone long enough. The first failed check shows a
 * message and focuses its field.
 */
package com.solvotor.smartapps;

import android.view.View;

class ForgotPasswordSubmitListener implements View.OnClickListener {
    final ForgotPassword activity;

    ForgotPasswordSubmitListener(ForgotPassword forgotPassword) {
        super();
        activity = forgotPassword;
    }

    @Override
    public void onClick(View view) {
        activity.memberNumber = activity.accountNumberField.getText().toString();
        // Only the telephone is trimmed when stored; the member number keeps its spaces and is
        // trimmed only for the emptiness test.
        activity.telephone = activity.telephoneField.getText().toString().trim();

        if (activity.mailCheckBox.isChecked()) {
            activity.emailFlag = "1";
        } else {
            activity.emailFlag = "0";
        }

        // check for Account or User ID
        if (activity.memberNumber != null && activity.memberNumber.trim().length() > 0) {
            // check for Telephone No
            if (activity.telephone != null && activity.telephone.trim().length() > 0) {
                // The trimmed telephone needs at least 4 characters: " 123 " fails, "5551234"
                // passes.
                if (activity.telephone.trim().length() < 4) {
                    activity.dialogBuilder.setMessage("Telephone No: The required field should have 4 digits.");
                    activity.dialogBuilder.show();
                    activity.telephoneField.requestFocus();
                } else {
                    // The Long argument is unused; runVerification ignores its arguments.
                    new ForgotPasswordTask(activity).execute(new Long[]{0L});
                }
            } else {
                activity.dialogBuilder.setMessage("Telephone No: The required field is empty.");
                activity.dialogBuilder.show();
                activity.telephoneField.requestFocus();
            }
        } else {
            activity.dialogBuilder.setMessage("Acct No/User ID: The required field is empty.");
            activity.dialogBuilder.show();
            activity.accountNumberField.requestFocus();
        }
    }
}
