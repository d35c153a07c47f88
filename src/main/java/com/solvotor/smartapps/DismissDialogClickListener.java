/*
 * Dismisses the login fragment's inactiveDialog on click; the field is read at click time, so it
 * must be set by then.
 */
package com.solvotor.smartapps;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final LoginFragment parent;

    DismissDialogClickListener(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.inactiveDialog.dismiss();
    }
}
