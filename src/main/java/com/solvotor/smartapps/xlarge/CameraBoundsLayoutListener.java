/*
 * Fits the map camera to a given bounds after the view tree has been laid out. A flag on the
 * owning activity makes sure later layout passes leave the camera where the user moved it.
 */
package com.solvotor.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.model.LatLngBounds;

class CameraBoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MenuLocations_xlarge activity;
    final LatLngBounds bounds;

    CameraBoundsLayoutListener(MenuLocations_xlarge activity,
            LatLngBounds bounds) {
        this.activity = activity;
        this.bounds = bounds;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Fit the camera to the bounds only once
        if (!activity.mapLoaded) {
            // newLatLngBounds with padding needs the map view to already have a size, which is why
            // this runs from a layout callback. The 50 is the padding in pixels around the bounds.
            activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 50));
            activity.mapLoaded = true;
        }
    }
}
