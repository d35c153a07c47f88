/*
 * Receives the map once it is ready, stores it on the map fragment and, when it is not null,
 * places the location markers.
 */
package com.solvotor.smartapps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MapReadyCallback implements OnMapReadyCallback {
	final LocationsMapFragment owner;

	MapReadyCallback(LocationsMapFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onMapReady(GoogleMap readyMap) {
		owner.map = readyMap;
		if (owner.map != null) {
			owner.showLocations();
		}
	}
}
