/*
 * OK handler for the e-check warning: submits the payment through the invoice list fragment,
 * reached by way of the PaymentCheckAction that created this handler.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class PaymentProceedListener implements DialogInterface.OnClickListener {
    final PaymentCheckAction parent;

    PaymentProceedListener(PaymentCheckAction parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.host.submitInvoicePayment();
    }
}
