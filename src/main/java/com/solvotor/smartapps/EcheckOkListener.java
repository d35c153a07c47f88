/*
 * OK handler for the e-check warning dialog; it goes ahead with the payment by calling the account
 * list fragment's submitPayment.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class EcheckOkListener implements DialogInterface.OnClickListener {
    final PaymentConfirmCallback callback;

    EcheckOkListener(PaymentConfirmCallback paymentConfirmCallback) {
        super();
        callback = paymentConfirmCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.fragment.submitPayment();
    }
}
