/*
 * Fits the map camera to a set of bounds, with 50-pixel padding, once the map view has been laid
 * out. The fragment's boundsFitted flag limits the move to the first layout pass, even though the
 * listener stays registered.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

class BoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LocationsMapFragment owner;
	final LatLngBounds bounds;

	BoundsLayoutListener(LocationsMapFragment fragment, LatLngBounds bnds) {
		owner = fragment;
		bounds = bnds;
	}

	@Override
	@SuppressLint("NewApi")
	public void onGlobalLayout() {
		if (!owner.boundsFitted) {
			owner.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
			owner.boundsFitted = true;
		}
	}
}
