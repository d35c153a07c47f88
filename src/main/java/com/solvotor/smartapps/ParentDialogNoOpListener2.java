/*
 * Button handler for a LoginFragment dialog that does nothing, so the press only closes the
 * dialog.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class ParentDialogNoOpListener2 implements DialogInterface.OnClickListener {
    final LoginFragment parent;

    ParentDialogNoOpListener2(LoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
