/*
 * Validates the change password form and, if it passes, sends a ChangePassword request whose reply
 * goes to the owner's callback. Field values are trimmed and stored on the owner first, so later
 * steps compare and send the trimmed text.
 */
package com.solvotor.smartapps.account;

import android.view.View;

import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.HashMap;
import java.util.Map;

class SubmitPasswordListener implements View.OnClickListener {

    final ChangePasswordFragment owner;

    SubmitPasswordListener( ChangePasswordFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // newValue stored here is what PasswordChangeCallback and PasswordChangeOkListener later
        // encrypt into dataCache.
        owner.oldValue = owner.currentPasswordField.getText().toString().trim();
        owner.newValue = owner.newPasswordField.getText().toString().trim();
        owner.confirmValue =
                owner.confirmPasswordField.getText().toString().trim();
        // The hint is always sent as this empty string; the form's hint field is not read here.
        owner.pendingValue = "";

        // The empty-field checks go current, new, then confirm; the first empty field gets a
        // message and takes focus.
        if ((owner.oldValue != null)&&(owner.oldValue.trim().length()>0)) {
            if ((owner.newValue != null)&&(owner.newValue.trim().length()>0)) {
                if ((owner.confirmValue != null)&&(owner.confirmValue.trim().length()>0)) {

                    // Once all three fields are filled, the checks run in order: mismatch, wrong
                    // current password, unchanged password, each returning after its message.
                    // Example with stored "abc": current "abc", new "xyz", confirm "xy" stops at
                    // the mismatch. With confirm "xyz" the request is sent, but new "abc" with
                    // confirm "abc" would stop at the last check.
                    if (!owner.newValue.equals(owner.confirmValue)) {
                        owner.showMessage("Confirm New Password:  The new and confirm passwords do not match.");
                        owner.confirmPasswordField.requestFocus();
                        return;
                    }

                    // The typed value is trimmed before this exact, case-sensitive comparison with
                    // storedPassword.
                    if (!owner.oldValue.equals(owner.storedPassword)) {
                        owner.showMessage("Current Password: Password is incorrect.");
                        owner.currentPasswordField.requestFocus();
                        return;
                    }

                    if (owner.oldValue.equals(owner.newValue)) {
                        owner.showMessage("The current and new passwords cannot be the same");
                        owner.newPasswordField.requestFocus();
                        return;
                    }

                    Map httpParams = new HashMap();

                    // MemberNumber comes from the dataCache category, the same value
                    // CreateChangeUserFragment sends in slot 0.
                    httpParams.put("MemberNumber", owner.dataCache.getCategory());
                    httpParams.put("OldPassword", owner.oldValue);
                    httpParams.put("NewPassword", owner.newValue);
                    httpParams.put("Hint", owner.pendingValue);

                    SoapRequestTask httpRequestTask = new SoapRequestTask(owner.getActivity(), owner.callback,
                            "ChangePassword", httpParams, "Change Password", "Please wait...");

                    httpRequestTask.execute();

                } else {
                    owner.showMessage("Confirm New Password: The required field is empty.");
                    owner.confirmPasswordField.requestFocus();
                }
            } else {
                owner.showMessage("New Password: The required field is empty.");
                owner.newPasswordField.requestFocus();
            }
        } else {
            owner.showMessage("Current Password: The required field is empty.");
            owner.currentPasswordField.requestFocus();
        }
    }
}
