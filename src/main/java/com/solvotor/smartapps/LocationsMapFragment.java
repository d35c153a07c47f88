/*
 * Shows a map screen with one marker per location parsed from an XML string, and can open
 * directions from the device's last known position. onCreateView parses the locations first, then
 * asks the embedded SupportMapFragment for its map. MapReadyCallback stores the map and calls
 * showLocations, which adds markers, fits the camera and installs the info-window adapter and
 * click listener. Those helpers share the locations table, routeClickCount and boundsFitted
 * through package fields. The static isShowing flag is true from view creation until view
 * destruction.
 */
package com.solvotor.smartapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LocationsMapFragment extends BaseFragment {

	android.support.v4.app.Fragment mapFragmentHolder;
	GoogleMap map;
	private View rootView;
	public LocationManager locationManager;

	/**
	 * Holds one row per listItem element, with twelve columns in the order of the tag names in
	 * parseLocations; it stays null when nothing was parsed.
	 */
	public String[][] locations = null;
	public Context context = null;
	public int currentIndex = 0;
	boolean parseFailed = false;
	int locationCount = 0;
	boolean hasData = true;
	boolean initialized = false;
	boolean restored = false;
	public static boolean sideBySideShown = false;
	/**
	 * Click state for the two-click route flow in MarkerClickListener. It is 0 after an info
	 * window opens, 2 after the first click, and 1 once a route has been attempted.
	 */
	int routeClickCount = 0;
	/**
	 * Set by BoundsLayoutListener after its one deferred camera fit.
	 */
	boolean boundsFitted = false;
	MapView mapView = null;
	public static boolean isShowing = false;
	private OnMapReadyCallback mapReadyListener = new MapReadyCallback(this);
	public LocationListener locationListener = new LocationUpdateListener(this);
	private GoogleMap.OnInfoWindowClickListener markerListener = new MarkerClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentFragment = this;
		tag = "MENU-LOCATIONS";
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.map, container, false);
		if (AppConfig2.osVersion < 4.1) {
			clearSurfaceBackgrounds((ViewGroup) rootView);
		}
		LocationsMapFragment.isShowing = true;
		getActivity().getIntent().getExtras();
		try {
			mapFragmentHolder = new LocationsMapFragment();
			context = getActivity();
		} catch (Exception ex) {
		}
		AutoPayCreditCardFragment.autoPayEnabled = false;
		AutoPayEcheckFragment.fetchOnStart = false;
		// Parsing comes first so that the locations table is ready when the asynchronous map
		// callback calls showLocations.
		parseLocations();
		setupMap();
		return rootView;
	}

	@Override
	public View getView() {
		View fragView = super.getView();
		// Before the view is attached, super.getView() is null, so the freshly inflated root is
		// returned instead.
		return fragView == null ? rootView : fragView;
	}

	/**
	 * Walks the view tree depth first, making every SurfaceView's background transparent; other
	 * views are left unchanged.
	 */
	private void clearSurfaceBackgrounds(ViewGroup group) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup)
				clearSurfaceBackgrounds((ViewGroup) child);
			else if (child instanceof SurfaceView) {
				child.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	private void setupMap() {
		// Requests the map only when none is stored yet; the result arrives later through
		// MapReadyCallback.
		if (map == null) {
			android.support.v4.app.Fragment mf = getChildFragmentManager().findFragmentById(R.id.map);
			SupportMapFragment smf = (SupportMapFragment) mf;
			smf.getMapAsync(mapReadyListener);
		}
	}

	final void showLocations() {

		// An empty or unparsed table shows a message dialog and adds no markers.
		if (locations == null || !(locations.length > 0)) {
			new DialogHelper().showMessageDialog(getActivity(), "No Locations exists.");
		} else {

			currentIndex = 0;
			while (currentIndex < locations.length) {
				// Each marker is tagged with its row index as a string, which the info-window
				// adapter and the click listener parse back.
				map.addMarker(new MarkerOptions()
						.position(new LatLng(Double
								.parseDouble(locations[currentIndex][0]),
								Double.parseDouble(locations[currentIndex][1]))))
						.setTag(String.valueOf(currentIndex));

				currentIndex++;
			}

			// The bounds form the smallest box holding every location, shown with 20 pixels of
			// screen padding.
			LatLngBounds.Builder builder = LatLngBounds.builder();
			for (int i = 0; i < locations.length; i++) {
				Double destLat = Double.parseDouble(locations[i][0]);
				Double destLng = Double.parseDouble(locations[i][1]);
				builder.include(new LatLng(destLat, destLng));
			}
			LatLngBounds bounds = builder.build();
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 20);

			try {
				map.getUiSettings().setMapToolbarEnabled(false);
				map.animateCamera(cu, null);
			} catch (Exception e) {
				// The map has no size yet, so fit the bounds once it is laid out.
				try {
					android.support.v4.app.Fragment mf = getChildFragmentManager().findFragmentById(R.id.map);
					SupportMapFragment smf = (SupportMapFragment) mf;
					View mv = smf.getView();
					ViewTreeObserver vto = mv.getViewTreeObserver();
					if (vto.isAlive()) {
						vto.addOnGlobalLayoutListener(new BoundsLayoutListener(this, bounds));
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			LocationInfoAdapter locAdapter = new LocationInfoAdapter(this);
			map.setInfoWindowAdapter(locAdapter);
			map.setOnInfoWindowClickListener(markerListener);
		}
	}

	private void parseLocations() {
		// Parsing happens only when AppConfig2.userId holds text; otherwise locations stays null.
		try {
			if(AppConfig2.userId.length() > 0) {
				NodeList nListLen = null;
				// Tag names in column order; LocationInfoAdapter and showLocations read the
				// columns by these positions.
				String userIdVals[] = new String[12];
				userIdVals[0] = "Latitude";
				userIdVals[1] = "Longitude";
				userIdVals[2] = "Description";
				userIdVals[3] = "State";
				userIdVals[4] = "Addr1";
				userIdVals[5] = "Addr2";
				userIdVals[6] = "City";
				userIdVals[7] = "Zip";
				userIdVals[8] = "EmailID";
				userIdVals[9] = "Telephone";
				userIdVals[10] = "Services";
				userIdVals[11] = "WorkingHrs";

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();

				is.setCharacterStream(new StringReader(AppConfig2.userId));
				Document doc = db.parse(is);
				doc.getDocumentElement().normalize();
				// Each listItem element becomes one row, and a non-element node leaves its row all
				// null.
				NodeList nList = doc.getElementsByTagName("listItem");

				locationCount = nList.getLength();
				locations = new String[locationCount][userIdVals.length];

				for (int temp = 0; temp < nList.getLength(); temp++) {

					Node nNode = nList.item(temp);

					if (nNode.getNodeType() == Node.ELEMENT_NODE) {

						Element eElement = (Element) nNode;

						for (int i = 0; i < userIdVals.length; i++) {
							// Only the first descendant with the tag is used, and its first
							// child's value is stored; a missing tag leaves the cell null.
							Node valueNode = eElement.getElementsByTagName(
									userIdVals[i]).item(0);
							if (valueNode == null) {
								continue;
							}
							nListLen = valueNode.getChildNodes();
							if (nListLen.getLength() > 0) {
								// Commas are stripped from latitude and longitude so that
								// Double.parseDouble accepts them; for example, "30.26," becomes
								// "30.26".
								if (i == 0 || i == 1) {
									locations[temp][i] = nListLen.item(0)
											.getNodeValue();
									locations[temp][i] = locations[temp][i]
											.replace(",", "");
								} else {
									locations[temp][i] = nListLen.item(0)
											.getNodeValue();
								}
								hasData = true;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any parse failure sets parseFailed; rows filled before the failure stay in the
			// table.
			e.getMessage();
			parseFailed = true;
		}
	}

	public void openRouteInMaps(LocationManager locationManager,
			LocationListener locationListener, double toLat, double toLong) {
		try {
			boolean mapsInstalled = false;
			// Registers for GPS updates every 1000 ms or 500 m; onDestroy removes them.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 500.0f, locationListener);
			// Passing false lets the best provider be chosen even when it is disabled; a null
			// location shows a toast instead of a route.
			Location loc = locationManager.getLastKnownLocation(locationManager
					.getBestProvider(new Criteria(), false));

			if (loc != null) {
				double latitude = loc.getLatitude();
				double longitude = loc.getLongitude();
				// Builds a directions URL from the current position to the target, such as
				// saddr=30.1,-97.2&daddr=30.3,-97.7.
				Uri uri = Uri.parse("http://maps.google.com/maps?" + "&saddr="
						+ latitude + "," + longitude + "&daddr=" + toLat + ","
						+ toLong);
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
				// Prefer the Google Maps app when it is installed.
				try {
					PackageManager pm = getActivity().getPackageManager();
					List<ApplicationInfo> packs = pm
							.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
					// Scans installed packages for the maps app. When it is found, the intent is
					// pinned to it; otherwise any app that handles the URL may open it.
					for (ApplicationInfo packageInfo : packs) {
						if (packageInfo.packageName
								.equals("com.google.android.apps.maps")) {
							mapsInstalled = true;
						}
					}
				} catch (Exception e) {
				}
				if (mapsInstalled) {
					mapIntent.setPackage("com.google.android.apps.maps");
				}
				startActivity(mapIntent);

			} else {
				Toast.makeText(getActivity(),
						"Unable to find the location.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any failure, including a SecurityException from missing location permission, is
			// reported with a toast.
			e.printStackTrace();
			Toast.makeText(getActivity(),
					"Unable to open the route.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			android.support.v4.app.Fragment mf = getChildFragmentManager().findFragmentById(R.id.map);
			android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.remove(mf);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LocationsMapFragment.isShowing = false;
	}

	@Override
	public void onDestroy() {
		// locationManager is set by MarkerClickListener on a second click, so it is null if no
		// route was requested.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

}
