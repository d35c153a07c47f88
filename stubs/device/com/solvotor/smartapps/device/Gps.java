/*
 * The device stand-in's location hardware, in place of a device's GPS and network location: at each start the device
 * has a fix from both providers at a place near the seed offices (between Riverbend's Main Office and the North
 * District Office, stubs/server/resources/standin/GuestArea.xml), and gps() turns GPS off and on as the quick settings
 * do (Robolectric's ShadowLocationManager keeps the providers).
 */
package com.solvotor.smartapps.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

public class Gps {
	static final double LATITUDE = 38.8790, LONGITUDE = -91.9702;

	/** A fix from each provider (both are on, as Robolectric starts them) where the device stands. */
	static void fix(Context app) {
		LocationManager manager = app.getSystemService(LocationManager.class);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location at = new Location(provider);
			at.setLatitude(LATITUDE);
			at.setLongitude(LONGITUDE);
			at.setAccuracy(LocationManager.GPS_PROVIDER.equals(provider) ? 5 : 40);
			at.setTime(System.currentTimeMillis());
			at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(manager).setLastKnownLocation(provider, at);
		}
	}

	/** Turns GPS on or off. */
	public static void gps(boolean on) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}
}
