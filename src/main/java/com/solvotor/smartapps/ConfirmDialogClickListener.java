package com.solvotor.smartapps;

/**
 * Dialog click listener that flags a reload and triggers it.
 */
class ConfirmDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final AccountListFragment dialog;

    ConfirmDialogClickListener(final AccountListFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        // Set before reload() so the flag is already true while reload runs.
        dialog.reloadRequested = true;
        dialog.reload();
    }
}
