/*
 * Keeps the login fragment's userIdSaved flag equal to the checkbox state after each click;
 * LoginResponseHandler reads it to decide whether to store the user id.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.CheckBox;

class FlagACheckListener implements View.OnClickListener {
    final LoginFragment parent;

    FlagACheckListener(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if(((CheckBox)v).isChecked()) {
            this.parent.userIdSaved = true;
        } else {
            this.parent.userIdSaved = false;
        }

    }
}
