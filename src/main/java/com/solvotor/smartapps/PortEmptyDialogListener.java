/*
 * OK handler for the empty-port and invalid-port alerts in HostSettingsSaveListener; it does
 * nothing, so the press only closes the alert.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class PortEmptyDialogListener implements DialogInterface.OnClickListener {
    final HostSettingsSaveListener owner;

    PortEmptyDialogListener(HostSettingsSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
