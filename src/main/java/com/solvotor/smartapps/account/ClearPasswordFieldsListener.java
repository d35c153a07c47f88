/*
 * Resets the ChangePasswordFragment form: it empties the current, new and confirm password fields
 * and the hint field, then moves focus back to the current password so entry restarts at the top.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class ClearPasswordFieldsListener implements View.OnClickListener {
    final ChangePasswordFragment owner;

    ClearPasswordFieldsListener( ChangePasswordFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.currentPasswordField.setText( "" );
        owner.newPasswordField.setText( "" );
        owner.confirmPasswordField.setText( "" );
        owner.hintField.setText( "" );
        owner.currentPasswordField.requestFocus();
    }
}
