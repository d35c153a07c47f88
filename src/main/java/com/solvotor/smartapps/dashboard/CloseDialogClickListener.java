/*
 * owner.ppmDialog is read at click time, so whichever dialog the adapter then holds is closed. A
 * null field throws.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;

/**
 * Dismisses the ledger adapter's PPM bill dialog.
 */
class CloseDialogClickListener implements View.OnClickListener {
    final AccountLedgerAdapter owner;

    CloseDialogClickListener(AccountLedgerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.ppmDialog.dismiss();
    }
}
