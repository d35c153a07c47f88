/*
 * Dialog button handler whose click method is empty: it keeps the screen reference but takes no
 * action when pressed.
 */
package com.solvotor.smartapps.comnui;

import android.content.DialogInterface;

class AutoPayCreditDialogCancelListener implements DialogInterface.OnClickListener {

    final AutoPayCreditCrdUI autoPayUI;

    AutoPayCreditDialogCancelListener(AutoPayCreditCrdUI ui) {
        this.autoPayUI = ui;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
