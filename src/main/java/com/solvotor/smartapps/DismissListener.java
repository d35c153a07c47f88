/*
 * Button handler for LoginFragment alerts that does nothing itself, so the dialog simply closes
 * when it is clicked.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    DismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
