/*
 * Dialog button handler with an empty click method; it holds the screen reference but does nothing
 * on press.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

class AutoPayECheckDialogCancelListener implements DialogInterface.OnClickListener {

    final AutoPayECheckUI autoPayECheckUI;

    AutoPayECheckDialogCancelListener(AutoPayECheckUI ui) {
        this.autoPayECheckUI = ui;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
