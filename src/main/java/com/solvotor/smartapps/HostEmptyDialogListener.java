/*
 * OK handler for the empty-host alert in HostSettingsSaveListener; it does nothing, so the press
 * only closes the alert.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class HostEmptyDialogListener implements DialogInterface.OnClickListener {
    final HostSettingsSaveListener owner;

    HostEmptyDialogListener(HostSettingsSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
