/*
 * Dialog button listener whose click does nothing beyond the dialog's own dismissal; the fragment
 * reference it stores is never read here.
 */
package com.solvotor.smartapps;

/**
 * No-op dialog click listener.
 */
class BlankDialogListener implements android.content.DialogInterface.OnClickListener {
    final AlertSettingsFragment alerts;

    BlankDialogListener(final AlertSettingsFragment alerts) {
        this.alerts = alerts;
    }

    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
