/*
 * Shows locations on a map. The XML string in AppConfig2.userId is parsed into a grid with one row
 * per listItem element, and each row becomes a map marker. onCreate copies the launching intent's
 * extras, parses the XML and then asks the map fragment for its GoogleMap; onResume asks again
 * while no map is held. plotLocations reads both locations and googleMap, so the map must have
 * been delivered first. openDirections opens a route from the device's last known position in an
 * app that views the URI, and the options menu starts other screens with the extras this screen
 * received.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.LocationUpdateListener;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.ActivityClassResolver;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.FactoryInstaller;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MenuLocations_xlarge extends CountTimer {
	
	/**
	 * Shared configuration singleton. onPrepareOptionsMenu reads its Facebook, Twitter, outage
	 * viewer and custom web settings to decide which menu items show.
	 */
	private AppConfig appState;
	
	String accountInfo = null;

	public String alerts = null;

	public Context activity2 = null;

	/**
	 * Set to true when parseLocations throws; locations may then be null or only partly filled.
	 */
	boolean parseFailed = false;

	/**
	 * Number of listItem elements found by the last parse; it equals locations.length once a parse
	 * has reached the row allocation.
	 */
	int locationCount = 0;

	/**
	 * One row per listItem, with columns in the order of the tag list in parseLocations: column 0
	 * is latitude, 1 is longitude, then Description through WorkingHrs. Cells whose element is
	 * absent or empty stay null.
	 */
	String[][] locations = null;

	boolean parsed = true;

	boolean mapLoaded = false;

	boolean locationsFound = false;

	public LocationManager locationManager = null;

	/**
	 * Null until the map is delivered; initMap requests the map each time it runs while this is
	 * null.
	 */
	GoogleMap googleMap;

	String paymentHistory = null;

	String viewMyBill = null;

	String memberSeparator10 = null;

	int selectedIndex = 0;
	
	String meterData = null;
	
	String actProfileData = null;
	
	String eBillData7 = null;
	
	String levelizedBillData3 = null;
	
	boolean isActive = false;

	int position = 0;

	MapView mapView = null;
	
	/**
	 * Receives the map from getMapAsync; one instance is created per activity and reused for every
	 * request.
	 */
	private OnMapReadyCallback mapReadyListener = new MapReadyCallback(this);
	
	/**
	 * Only requests the map while none is held, so a resume after delivery does not request it
	 * again. The fragment must exist under R.id.map in the layout set in onCreate.
	 */
	private void initMap() {
        if (googleMap == null) {
        	SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    		mapFragment.getMapAsync(mapReadyListener);
        }
    }

	public LocationListener locationListener = new LocationUpdateListener(this);
	
	/**
	 * One listener instance serves as the info window click handler for every marker that
	 * plotLocations adds.
	 */
	private GoogleMap.OnInfoWindowClickListener mapListener = new RouteMarkerClickListener(this); 

	final void plotLocations() {

		// A null or empty grid skips the map work entirely and shows a message dialog instead.
		if (locations != null && locations.length > 0) {
			for (int i = 0; i < locations.length; ++i) {
				// Every row needs numeric text in columns 0 and 1; parseDouble throws on a null or
				// non-numeric cell, and plotting stops there.
				MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(locations[i][0]), Double.parseDouble(locations[i][1])));
				// The tag is the row index as text, e.g. the third row gets "2", so a marker can
				// be matched back to its row in locations.
				googleMap.addMarker(marker).setTag(String.valueOf(i));
			}

			// The bounds cover every plotted point, and the padding of 20 pixels keeps edge
			// markers off the border. Points at (10, 20) and (12, 25) give a box from 10 to 12
			// latitude and from 20 to 25 longitude.
			LatLngBounds.Builder bldr = LatLngBounds.builder();
			for (int i = 0; i < locations.length; i++) {
				Double x = Double.parseDouble(locations[i][0]);
				Double y = Double.parseDouble(locations[i][1]);
				bldr.include(new LatLng(x, y));
			}

			LatLngBounds bnds = bldr.build();
			CameraUpdate zoomFactor = CameraUpdateFactory.newLatLngBounds(bnds, 20);
			try {
				googleMap.getUiSettings().setMapToolbarEnabled(false);
				googleMap.animateCamera(zoomFactor, null);
			} catch (Exception e) {
				// the map has no size yet, so fit the bounds after layout
				try {
					SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
					View view = mapFragment.getView();
					// The layout listener is added only while the tree observer is alive;
					// otherwise the camera stays where it is.
					if (view.getViewTreeObserver().isAlive()) {
						view.getViewTreeObserver().addOnGlobalLayoutListener(new CameraBoundsLayoutListener(this,bnds));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
	        
	        // The adapter and click listener sit outside both try blocks, so they are set even
	        // when the camera move failed.
	        googleMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(this));

	        googleMap.setOnInfoWindowClickListener(mapListener);

		} else {
			DialogHelper dialogHelper = new DialogHelper();
			dialogHelper.showMessageDialog(this, "No Locations exists.");
		}
	}

	private void parseLocations() {

		try {
			// Parsing runs only for a non-empty string. An empty one leaves locations null, which
			// plotLocations reports as no locations; a null string throws and sets parseFailed.
			if (AppConfig2.userId.length() > 0) {
				// Each tag's position in this list is its column index in locations, so reordering
				// the list moves latitude and longitude away from columns 0 and 1, which
				// plotLocations reads.
				String[] tempParams = { "Latitude", "Longitude", "Description",
						"State", "Addr1", "Addr2", "City", "Zip", "EmailID",
						"Telephone", "Services", "WorkingHrs" };

				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(AppConfig2.userId));
				Document doc = builder.parse(is);

				doc.getDocumentElement().normalize();

				// getElementsByTagName searches every depth, so nested listItem elements also
				// count as rows.
				NodeList listOfItems = doc.getElementsByTagName("listItem");
				/* get total count of the desired elements in the xml document */
				this.locationCount = listOfItems.getLength();

				// Rows are sized from the node count, and s indexes both the node list and the
				// row.
				locations = new String[this.locationCount][tempParams.length];

				String item = null;
				for (int s = 0; s < listOfItems.getLength(); s++) {
					Node firstItemNode = listOfItems.item(s);
					if (firstItemNode.getNodeType() == Node.ELEMENT_NODE) {
						Element firstItemElement = (Element) firstItemNode;

						for (int n = 0; n < tempParams.length; n++) {
							// Only the first matching element at any depth below this listItem is
							// used; later duplicates are ignored.
							NodeList memberNodes = firstItemElement.getElementsByTagName(tempParams[n]);
							// A listItem without one of these child elements gives null here, and
							// that cell is left null like an empty element's.
							Element memberElement = (Element) memberNodes.item(0);
							if (memberElement == null) {
								continue;
							}
							NodeList textMemberNodes = memberElement.getChildNodes();
							// Only the first child node's value is stored, so text broken by a
							// comment or a child element keeps just its first part. An element
							// with no children leaves the cell null.
							if (textMemberNodes.getLength() > 0) {
								if (n != 0 && n != 1) {
									item = textMemberNodes.item(0)
											.getNodeValue();
									locations[s][n] = item;
								} else {
									locations[s][n] = textMemberNodes.item(0)
											.getNodeValue();
									// Commas are stripped from latitude and longitude before
									// parseDouble sees them, so "1,234.5" becomes "1234.5".
									locations[s][n] = locations[s][n].replace(",", "");
								}
								parsed = true;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including malformed XML, ends the parse; rows filled before the failure
			// keep their values.
			String errorMsg = e.getMessage();
			this.parseFailed = true;
		}
	}

	/**
	 * Starts GPS updates to gls, at most every 1000 ms or 500 m, then opens directions from the
	 * last known position to lat/lng. Passing false to getBestProvider lets it return a provider
	 * that is disabled. Any exception, including a missing location permission, shows a short message.
	 */
	public void openDirections(LocationManager lm,
			LocationListener gls, double lat, double lng) {
		try {
			lm.requestLocationUpdates(
					android.location.LocationManager.GPS_PROVIDER, 1000,
					(float) 500.0, gls);
			Criteria criteria = new Criteria();
			String provider = lm.getBestProvider(criteria, false);
			Location lastKnownLocation = lm.getLastKnownLocation(provider);
			// With no last known fix nothing is launched; only a short message shows.
			if (lastKnownLocation != null) {
				// Start and destination go in as latitude,longitude pairs. A fix at 40.1, -75.2
				// and a target at 39.9, -75.1 give saddr=40.1,-75.2&daddr=39.9,-75.1.
				Uri directions = Uri
						.parse("http://maps.google.com/maps?&saddr="
								+ lastKnownLocation.getLatitude() + ","
								+ lastKnownLocation.getLongitude() + "&daddr="
								+ lat + "," + lng);
				Intent it = new Intent(Intent.ACTION_VIEW, directions);
				boolean foundApp = false;
				try {
					// The installed package list decides whether the intent is pinned to the
					// Google Maps app. If the lookup fails or the package is absent, the system
					// picks any app that handles the URI.
					List<ApplicationInfo> packages = getPackageManager()
							.getInstalledApplications(
									PackageManager.GET_UNINSTALLED_PACKAGES);
					for (ApplicationInfo packageInfo : packages) {
						if (packageInfo.packageName
								.equals("com.google.android.apps.maps")) {
							foundApp = true;
						}

					}
				} catch (Exception e) {
					// no google maps
				}
				if (foundApp) {
					it.setPackage("com.google.android.apps.maps");
				}
				startActivity(it);
			} else {
				Toast.makeText(this, "Unable to find the location.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// no location
			Toast.makeText(this, "Unable to open directions.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// do not use back button
		// no-op
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appState = AppConfig.getInstance();
		
		setContentView(R.layout.map);
		
		// Cancels the shared inactivity timer if one is running.
		if (AppConfig2.timerStarted) {
			AppConfig2.inactivityTimer.cancel();
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle extras = getIntent().getExtras();

		// Extras are kept in fields so onOptionsItemSelected can pass them on; with no extras they
		// all stay null and position stays 0.
		if (extras != null) {
			paymentHistory = extras.getString("PaymentHistory");
			viewMyBill = extras.getString("viewmybill");
			memberSeparator10 = extras.getString("mbrsep");
			position = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			alerts = extras.getString("Alerts");
			meterData = extras.getString("metrDtsData");
			actProfileData = extras.getString("actPrflData");
			eBillData7 = extras.getString("eBillData");
			levelizedBillData3 = extras.getString("levelizedBillData");
		}

		try {
			activity2 = this;
		} catch (Exception e1) {
			// do nothing
		}
		
		Thread.currentThread().setUncaughtExceptionHandler(new LocationsExceptionHandler(this));
		
		// Parsing runs before the map request, so the grid is filled before the map can be
		// delivered.
		parseLocations();
		
		initMap();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		// Versions below 3 use the phone menu and install a view factory; all others use the large
		// menu. onPrepareOptionsMenu addresses items up to index 8, so either menu needs at least
		// nine items.
		if (AppConfig2.osVersion < 3) {
			inflater.inflate(R.menu.menu, menu);
			FactoryInstaller ins = new FactoryInstaller();
			ins.installFactory(this);
		} else {
			inflater.inflate(R.menu.menu_large, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		case R.id.url: {
			Intent intent = new Intent(this, CustomWebPage_xlarge.class);
			intent.putExtra("mbrsep", memberSeparator10);
			intent.putExtra("position", position);
			intent.putExtra("PaymentHistory", paymentHistory);
			intent.putExtra("viewmybill", viewMyBill);
			intent.putExtra("metrDtsData", meterData);
			intent.putExtra("actPrflData", actProfileData);
			intent.putExtra("eBillData", eBillData7);
			intent.putExtra("levelizedBillData", levelizedBillData3);
			startActivity(intent);
		}
			break;

		case R.id.outageViewr: {
			Intent intent = new Intent(this, OutageViewer_xlarge.class);
			intent.putExtra("mbrsep", memberSeparator10);
			intent.putExtra("position", position);
			intent.putExtra("PaymentHistory", paymentHistory);
			intent.putExtra("viewmybill", viewMyBill);
			intent.putExtra("metrDtsData", meterData);
			intent.putExtra("actPrflData", actProfileData);
			intent.putExtra("eBillData", eBillData7);
			intent.putExtra("levelizedBillData", levelizedBillData3);
			startActivity(intent);

		}
			break;

		case R.id.info: {
			Intent intent = new Intent(this, MenuInformation_xlarge.class);
			intent.putExtra("PaymentHistory", paymentHistory);
			intent.putExtra("viewmybill", viewMyBill);
			intent.putExtra("mbrsep", memberSeparator10);
			intent.putExtra("position", position);
			intent.putExtra("metrDtsData", meterData);
			intent.putExtra("actPrflData", actProfileData);
			intent.putExtra("eBillData", eBillData7);
			intent.putExtra("levelizedBillData", levelizedBillData3);
			intent.putExtra("acctLedgerData", acctLedgerData);
			startActivity(intent);

		}
			break;

		case R.id.facebook: {
			Intent intent = new Intent(this, MenuFacebook_xlarge.class);
			intent.putExtra("PaymentHistory", paymentHistory);
			intent.putExtra("viewmybill", viewMyBill);
			intent.putExtra("mbrsep", memberSeparator10);
			intent.putExtra("position", position);
			intent.putExtra("metrDtsData", meterData);
			intent.putExtra("actPrflData", actProfileData);
			intent.putExtra("eBillData", eBillData7);
			intent.putExtra("levelizedBillData", levelizedBillData3);
			startActivity(intent);
		}
			break;

		case R.id.twitter: {
			Intent intent = new Intent(this, MenuTwitter_xlarge.class);
			intent.putExtra("PaymentHistory", paymentHistory);
			intent.putExtra("viewmybill", viewMyBill);
			intent.putExtra("mbrsep", memberSeparator10);
			intent.putExtra("position", position);
			intent.putExtra("metrDtsData", meterData);
			intent.putExtra("actPrflData", actProfileData);
			intent.putExtra("eBillData", eBillData7);
			intent.putExtra("levelizedBillData", levelizedBillData3);
			startActivity(intent);
		}
			break;

		case R.id.settings: {
			Intent intent = new Intent(this, MenuSettings_xlarge.class);
			intent.putExtra("PaymentHistory", paymentHistory);
			intent.putExtra("viewmybill", viewMyBill);
			intent.putExtra("mbrsep", memberSeparator10);
			intent.putExtra("position", position);
			intent.putExtra("metrDtsData", meterData);
			intent.putExtra("actPrflData", actProfileData);
			intent.putExtra("eBillData", eBillData7);
			intent.putExtra("levelizedBillData", levelizedBillData3);
			startActivity(intent);
		}
			break;
			
		case R.id.account: {
			
			// The destination class depends on AppConfig2.screenIndex, which MeterReadConf_xlarge
			// sets to 10.
			Intent intent = new Intent(this, ActivityClassResolver.getTabletActivityClass(AppConfig2.screenIndex));

			intent.putExtra("PaymentHistory", paymentHistory);
			intent.putExtra("viewmybill", viewMyBill);
			intent.putExtra("mbrsep", memberSeparator10);
			intent.putExtra("position", position);
			intent.putExtra("Alerts", alerts);
			intent.putExtra("metrDtsData", meterData);
			intent.putExtra("actPrflData", actProfileData);
			intent.putExtra("eBillData", eBillData7);
			intent.putExtra("levelizedBillData", levelizedBillData3);
			intent.putExtra("acctLedgerData", acctLedgerData);
			intent.putExtra("strtMnth", startMonth);
			intent.putExtra("endMnth", endMonth);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Items are addressed by their position in the inflated menu, so reordering the menu
		// resource changes which items these lines hide. Items 1, 5 and 6 are always hidden; items
		// 3 and 4 are hidden only when no Facebook or Twitter value is set.
		menu.getItem(5).setVisible(false);
		menu.getItem(1).setVisible(false);
		if (appState.getFacebook() == null) {
			menu.getItem(3).setVisible(false);
		}
		if (appState.getTwitter() == null) {
			menu.getItem(4).setVisible(false);
		}
		menu.getItem(6).setVisible(false);
		
		try {
			// Item 7 shows only when the outage viewer flag is exactly 1 and a URL is set; any
			// exception from the config also hides it.
			if (appState.getOutageViewerEnabled() != 1 || appState.getOutageViewerUrl() == null) {
				menu.getItem(7).setVisible(false); 
			}
		} catch (Exception e) {
			menu.getItem(7).setVisible(false); 
		}
		
		try {
			// Item 8 is hidden for 0 and retitled for 1, falling back to a fixed title if the name
			// lookup throws. Any other value leaves it as inflated.
			if (appState.getCustomWebEnabled() == 0) {
				menu.getItem(8).setVisible(false);
			}
			if (appState.getCustomWebEnabled() == 1) {
				try {
					menu.getItem(8).setTitle(appState.getCustomMenuName());
				} catch (Exception e) {
					menu.getItem(8).setTitle("PowerHub"); 
				}
			}
		} catch (Exception e) {
			menu.getItem(8).setVisible(false); 
		}
		
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Requests the map again on each resume while none is held.
		initMap();
		
	}

	@Override
	protected void onDestroy() {
		// locationManager may never be set, so updates are removed only when it is, and before the
		// superclass teardown.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
}
