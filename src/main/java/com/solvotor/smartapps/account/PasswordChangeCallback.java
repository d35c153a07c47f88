/*
 * Interprets the ChangePassword reply for ChangePasswordFragment with substring checks and records
 * the outcome in the static ChangePasswordFragment.isActive flag. onComplete turns that flag into
 * a success or failure message, and PasswordChangeOkListener reads it later.
 */
package com.solvotor.smartapps.account;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.ResponseCallback;

class PasswordChangeCallback implements ResponseCallback {

    final ChangePasswordFragment owner;

    PasswordChangeCallback( ChangePasswordFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onSuccess( String response ) {
        try {
            // The checks run in order: an explicit Fail, then any <error>, then Success. A reply
            // matching none leaves isActive at whatever it held before, so the message follows the
            // previous outcome.
            if (response.contains("<passwordChanged>Fail</passwordChanged>")) {
                ChangePasswordFragment.isActive = false;

            } else if (response.contains("<error>")) {
                ChangePasswordFragment.isActive = false;
            } else if (response.contains("<passwordChanged>Success</passwordChanged>")) {
                ChangePasswordFragment.isActive = true;

                try {
                    // On success the new password is stored encrypted right away. An encryption
                    // failure is dropped, and the message still reports success.
                    owner.dataCache.setPassword(ResponseParser.encrypt(owner.newValue));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            owner.showMessage("Communication failure with Server.");
        }
    }

    @Override
    public void onError() {
        owner.showMessage("Communication failure with Server.");
    }

    @Override
    public void onComplete() {
        if (ChangePasswordFragment.isActive)
            owner.showMessage("Your password has been changed.");
        else
            owner.showMessage("Password change failed.");
    }
}
