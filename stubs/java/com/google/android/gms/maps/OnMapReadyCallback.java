// Plain stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// device and map tiles from Google. Only the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
