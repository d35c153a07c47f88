/*
 * Closes the ledger adapter's bill dialog. That dialog must already exist when the click arrives.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final AccountLedgerAdapter owner;

    CancelDialogClickListener(AccountLedgerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.billDialog.dismiss();
    }
}
