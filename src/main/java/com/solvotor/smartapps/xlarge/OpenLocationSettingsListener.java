/*
 * OK-button handler for the GPS prompt that RouteMarkerClickListener builds. It opens the system
 * location-source settings screen through the parent's activity, so the user can turn GPS on
 * before asking for the route again.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener implements

DialogInterface.OnClickListener {

    final RouteMarkerClickListener parent;

    OpenLocationSettingsListener(RouteMarkerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        parent.activity.startActivity(intent);
    }

}
