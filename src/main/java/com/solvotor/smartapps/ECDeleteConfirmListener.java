/*
 * On confirmation, closes the parent's dialog and sends a DeletePaymentProfile SOAP request for
 * the e-check profile. The request carries the member number from the parent's data cache and
 * payment type "EC". The reply goes to the parent's submitCallback, and the task gets a title and
 * a wait message.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.HashMap;

/**
 * Deletes the stored e-check payment profile once the user confirms.
 */
class ECDeleteConfirmListener implements DialogInterface.OnClickListener {

    final PaymentProfileEcFragment parent;

    ECDeleteConfirmListener(PaymentProfileEcFragment parent) {
        this.parent = parent;
    }
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.dialog.dismiss();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberNumber", parent.dataCache.getCategory());
        params.put("paymentType", "EC");

        new SoapRequestTask(parent.getActivity(), parent.submitCallback,
                "DeletePaymentProfile", params, "E-Check Profile",
                "Deleting please wait...").execute();
    }
}
