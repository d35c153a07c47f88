/*
 * Cancel handler for the e-check warning built by PaymentCheckAction; it does nothing, so the
 * dialog closes and no payment is submitted.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class PaymentCancelListener implements DialogInterface.OnClickListener {
    final PaymentCheckAction parent;

    PaymentCancelListener(PaymentCheckAction parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
