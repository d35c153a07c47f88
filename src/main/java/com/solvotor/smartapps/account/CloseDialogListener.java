/*
 * Close-button handler for InvoiceDetailsFragment: each click calls dismissProgress on the
 * fragment that created the listener.
 */
package com.solvotor.smartapps.account;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final InvoiceDetailsFragment invoiceFragment;

    CloseDialogListener(InvoiceDetailsFragment parent) {
        invoiceFragment = parent;
    }

    public void onClick(View v) {
        invoiceFragment.dismissProgress();
    }
}
