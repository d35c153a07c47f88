package com.solvotor.smartapps.xlarge;

class MapReadyCallback implements com.google.android.gms.maps.k {

    final MenuLocations_xlarge activity;

    MapReadyCallback(MenuLocations_xlarge activity) {
        this.activity = activity;
    }

    /**
     * Stores the received object on the activity. setupMap runs only when that object is non-null.
     */
    @Override
    public void a(com.google.android.gms.maps.c map) {
        activity.map = map;
        if (activity.map != null) {
            activity.setupMap();
        }
    }
}
