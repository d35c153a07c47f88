/*
 * Receives the GoogleMap once it is ready and stores it on the activity. Locations are plotted
 * only after that reference is set and non-null.
 */
package com.solvotor.smartapps.xlarge;

class MapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback {

    final MenuLocations_xlarge activity;

    MapReadyCallback(MenuLocations_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        activity.googleMap = map;
        if (activity.googleMap != null) {
            activity.plotLocations();
        }
    }
}
