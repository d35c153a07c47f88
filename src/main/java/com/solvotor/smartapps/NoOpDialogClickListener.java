/*
 * Listener for the OK button of showMessage's dialogs; onClick is empty, so tapping OK just closes
 * a dialog that cannot be cancelled any other way.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final PaymentArrangementFragment owner;

    NoOpDialogClickListener(PaymentArrangementFragment paymentarrangementfragment) {
        super();
        owner = paymentarrangementfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
