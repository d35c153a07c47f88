/*
 * Keeps the login fragment's passwordSaved flag equal to the checkbox state after each click;
 * LoginResponseHandler reads it to decide whether to store the password.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.CheckBox;

class FlagBCheckListener implements View.OnClickListener {
    final LoginFragment parent;

    FlagBCheckListener(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if(((CheckBox)v).isChecked()) {
            this.parent.passwordSaved = true;
        } else {
            this.parent.passwordSaved = false;
        }

    }
}
