package com.solvotor.smartapps;

import com.google.android.gms.maps.c;

class MapReadyCallback implements com.google.android.gms.maps.k {
	final LocationsMapFragment owner;

	MapReadyCallback(LocationsMapFragment fragment) {
		owner = fragment;
	}

	@Override
	public void a(c readyMap) {
		owner.map = readyMap;
		if (owner.map != null) {
			owner.showLocations();
		}
	}
}
