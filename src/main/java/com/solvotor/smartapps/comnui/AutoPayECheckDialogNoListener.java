/*
 * Dialog button handler whose click method is empty, so pressing it runs no code against the
 * stored screen.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

class AutoPayECheckDialogNoListener implements DialogInterface.OnClickListener {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckDialogNoListener(AutoPayECheckUI autoPayECheckUI) {
        this.autoPayECheckUI = autoPayECheckUI;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
