package com.solvotor.smartapps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location listener registered while a route to an office is requested. The route is built
 * from the last known location, so the updates themselves need no handling.
 */
public class LocationUpdateListener implements LocationListener {
	final Object owner;

	/**
	 * @param owner the locations or information screen that registers this listener
	 */
	public LocationUpdateListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
