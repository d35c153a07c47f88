/*
 * On this dialog's button, shows the login fragment's alertBox when updateRequired is set, then
 * clears the flag so that the next press shows nothing more.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final LoginFragment parent;

    RetryDialogClickListener(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.parent.updateRequired) {
            this.parent.alertBox.show();
            this.parent.updateRequired = false;
        }

    }
}
