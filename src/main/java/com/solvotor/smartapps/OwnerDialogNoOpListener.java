/*
 * Button handler for an AccountListFragment dialog that does nothing, so the press only closes the
 * dialog.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class OwnerDialogNoOpListener implements DialogInterface.OnClickListener {
    final AccountListFragment owner;

    OwnerDialogNoOpListener(AccountListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
