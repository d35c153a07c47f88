/*
 * Closes the ledger adapter's payment dialog, which is read from owner.paymentDialog when the
 * click happens.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AccountLedgerAdapter owner;

    DismissDialogClickListener(AccountLedgerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.paymentDialog.dismiss();
    }
}
