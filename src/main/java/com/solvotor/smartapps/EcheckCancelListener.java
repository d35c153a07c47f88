/*
 * Cancel handler for the e-check warning dialog; it takes no action, so no payment is submitted
 * from that choice.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class EcheckCancelListener implements DialogInterface.OnClickListener {
    final PaymentConfirmCallback callback;

    EcheckCancelListener(PaymentConfirmCallback paymentConfirmCallback) {
        super();
        callback = paymentConfirmCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
