/*
 * Dialog button listener whose click does nothing beyond the dialog's own dismissal; the task
 * reference it stores is never read here.
 */
package com.solvotor.smartapps;

/**
 * No-op dialog click listener.
 */
class KuDialogListener implements android.content.DialogInterface.OnClickListener {
    final SubscriptionUpdateTask owner;

    KuDialogListener(final SubscriptionUpdateTask owner) {
        this.owner = owner;
    }

    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
