package com.solvotor.smartapps;

/**
 * Dialog click listener that flags the outage alert as pending and shows it.
 */
class ConfirmDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountListFragment dialog;

    ConfirmDialogClickListener(final AccountListFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        // Set before showOutageAlert() so the flag is already true while it runs.
        dialog.outagePending = true;
        dialog.showOutageAlert();
    }
}
