/*
 * Click handler that empties nine text inputs on an EmailPasswordFragment form and puts focus on
 * its pwdUidField. It writes the host's view fields directly, so those views must be bound before
 * a click arrives. The pwdActField input is left as it is.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class ClearFieldsListener implements View.OnClickListener {
    final EmailPasswordFragment dialogHost;

    ClearFieldsListener(EmailPasswordFragment parent) {
        dialogHost = parent;
    }

    @Override
    public void onClick(View v) {
        dialogHost.pwdUidField.setText("");
        dialogHost.email1Field.setText("");
        dialogHost.confirmEmail1Field.setText("");
        dialogHost.email2Field.setText("");
        dialogHost.confirmEmail2Field.setText("");
        dialogHost.passwordField.setText("");
        dialogHost.confirmPasswordField.setText("");
        dialogHost.hintField.setText("");
        dialogHost.ssnField.setText("");
        dialogHost.pwdUidField.requestFocus();
    }
}
