/*
 * Handles taps on a location marker's info window with a two-step confirm: the first tap shows a
 * hint and arms selectedIndex at 2, and the next tap asks for route directions. Before opening
 * directions it checks that GPS is on; if not, it shows a prompt whose buttons are
 * OpenLocationSettingsListener and CancelDialogListener. The marker tag gives the row of
 * activity.locations whose columns 0 and 1 hold the destination coordinates.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

class RouteMarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {

    final MenuLocations_xlarge activity;

    RouteMarkerClickListener(MenuLocations_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker handle) {
        // The tag is parsed before the branch, so a marker without an integer tag throws even on
        // the first tap.
        int index = Integer.parseInt(handle.getTag().toString());
        // LocationInfoWindowAdapter resets selectedIndex to 0 whenever the window is drawn. A
        // first tap then moves it from 0 to 2 and shows the hint. The next tap moves it from 2 to
        // 1 and opens the route. A further tap sees 1 and asks for confirmation again.
        if (activity.selectedIndex < 2) {
            activity.selectedIndex = 2;
            Toast.makeText(activity.getApplicationContext(),
                    "Click once more to view the Route Map", Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (activity.selectedIndex == 2) {
                activity.selectedIndex--;

                try {
                    activity.locationManager = (LocationManager) activity
                            .getSystemService(Context.LOCATION_SERVICE);
                    // Define an AlertDialog builder that prompts User to enable
                    // GPS.
                    AlertDialog.Builder gpsBuilder = new AlertDialog.Builder(activity);
                    // The prompt is not cancelable, so it closes only through its OK or Cancel
                    // button.
                    gpsBuilder.setCancelable(false);

                    boolean gpsEnabled = activity.locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!gpsEnabled) {
                        // show dialog asking the user to enable GPS

                        gpsBuilder
                                .setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
                        gpsBuilder.setNeutralButton("OK",
                                new OpenLocationSettingsListener(this));
                        gpsBuilder.setNegativeButton("Cancel",
                                new CancelDialogListener(this));
                        gpsBuilder.show();
                    } else {
                        // Columns 0 and 1 of the row must parse as doubles. A bad index or value
                        // lands in the catch, which logs it and shows a message.
                        activity.openDirections(
                                activity.locationManager,
                                activity.locationListener,
                                Double.parseDouble(activity.locations[index][0]),
                                Double.parseDouble(activity.locations[index][1]));
                    }
                } catch (Exception e) {
                    Log.e("RouteMarkerClickListener", "Unable to open the Route Map", e);
                    // Restoring 2 lets the very next tap retry the route at once, without asking
                    // for confirmation again.
                    activity.selectedIndex = 2;
                    Toast.makeText(activity.getApplicationContext(),
                            "Unable to open the Route Map", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

}
