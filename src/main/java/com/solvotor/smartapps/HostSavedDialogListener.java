/*
 * OK handler for the "Host Configured." alert: it starts the Splash activity from the host
 * settings activity, so the app returns to Splash once the new host values are stored.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;

class HostSavedDialogListener implements DialogInterface.OnClickListener {
    final HostSettingsSaveListener owner;

    HostSavedDialogListener(HostSettingsSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.owner.settings, Splash.class);
        this.owner.settings.startActivity(intent);
    }
}
