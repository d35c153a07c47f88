/*
 * Handles taps on a marker's info window with a two-click flow: the first click only shows a hint,
 * and the second opens a route to that location. It reads the row index from the marker tag and
 * the coordinates from the fragment's locations table. When GPS is off, it asks the user to enable
 * it instead of opening the route.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnInfoWindowClickListener {
	final LocationsMapFragment owner;

	MarkerClickListener(LocationsMapFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		int markerId = Integer.parseInt((marker.getTag()).toString());

		// Below 2 (0 after a window opens, 1 after a route attempt), a click only arms the route
		// and shows the hint.
		if (owner.routeClickCount < 2) {
			owner.routeClickCount = 2;
			Toast.makeText(owner.getActivity().getApplicationContext(), "Click once more to view the Route Map", Toast.LENGTH_SHORT).show();
		} else if (owner.routeClickCount == 2) {
			owner.routeClickCount--;
			try {
				owner.locationManager = (LocationManager) owner.getActivity()
						.getSystemService(owner.getActivity().LOCATION_SERVICE);
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
				builder.setCancelable(false);
				if (!owner.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					builder.setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
					builder.setNeutralButton("OK", new SettingsDialogListener(this));
					builder.setNegativeButton("Cancel", new CancelDialogListener(this));
					builder.show();
				} else {
					owner.openRouteInMaps(owner.locationManager,
							owner.locationListener,
							Double.parseDouble(owner.locations[markerId][0]),

							Double.parseDouble(owner.locations[markerId][1]));
				}
			} catch (Exception e) {
				Log.e("MarkerClickListener", "Unable to open the Route Map", e);
				// On failure the count is set back to 2, so the next click retries without the
				// hint.
				owner.routeClickCount = 2;
				if (owner.getActivity() != null) {
					Toast.makeText(owner.getActivity().getApplicationContext(), "Unable to open the Route Map", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
