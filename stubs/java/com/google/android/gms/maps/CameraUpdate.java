// Plain stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// device and map tiles from Google. Only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: the box to show and the padding around it in pixels. */
public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
