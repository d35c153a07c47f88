/*
 * Button handler for a LoginFragment dialog that does nothing, so the press only closes the
 * dialog.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class ParentDialogNoOpListener implements DialogInterface.OnClickListener {
    final LoginFragment parent;

    ParentDialogNoOpListener(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
