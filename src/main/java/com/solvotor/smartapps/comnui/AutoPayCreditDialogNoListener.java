/*
 * Dialog button handler with an empty click method; the stored screen reference is not used on
 * press.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

class AutoPayCreditDialogNoListener implements DialogInterface.OnClickListener {

    final AutoPayCreditCrdUI autoPayUI;

    AutoPayCreditDialogNoListener(AutoPayCreditCrdUI ui) {
        this.autoPayUI = ui;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
