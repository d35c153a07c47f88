/*
 * Shows an information screen with a payment notice and a list of locations parsed from the XML
 * string in AppConfig2.userId. onCreate copies the intent extras into fields and CountTimer
 * statics, then runs parseLocations. If no location data is found, it shows a non-cancelable "No
 * Information exists." dialog; otherwise it binds a RouteListAdapter to the list. openDirections
 * registers GPS updates, takes the last known position and opens a maps directions URL. The
 * listener it registers is removed in onDestroy.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.LocationUpdateListener;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.ActivityTracker;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MenuInformation_xlarge extends CountTimer {

	String accountInfo, metrDtsData, actProfile, eBill;

	int position;

	private ActivityTracker settingsManager;

	public LocationManager locationManager;

	public LocationListener locationListener;

	ProgressDialog progressDialog;

	TextView textView;

	ListView locationList;

	String extraTextY;

	public String alerts = null;

	String extraInfoF, extraInfoG, extraInfoH, extraInfoI, extraInfoJ,
			extraInfoK;

	int listCount = 0;

	boolean noData = false;

	String[][] locationRows = null;

	String extraTextT = null;

	boolean flagU = false;

	boolean flagV = false;

	boolean flagW = false;

	boolean flagX = false;

	String memberSep = null;

	String viewMyBill = null;

	String paymentHistory = null;

	int unusedCount = 0;

	/**
	 * Parses the XML in AppConfig2.userId into locationRows, one row per listItem with columns in
	 * keyWrds order. An empty userId, a no-locations marker or any failure sets noData.
	 */
	private void parseLocations() {
		try {
			// The checks run in order: an empty string, a "No Locations" marker, then an empty
			// listItems list. A null userId throws here and reaches the catch, which also sets
			// noData.
			if (AppConfig2.userId.length() == 0
					|| AppConfig2.userId.contains("No Locations")
					|| AppConfig2.userId.contains("<listItems></listItems></data>")) {
				noData = true;
			} else if (AppConfig2.userId.length() > 0) {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dBuilder = null;

				String keyWrds[] = new String[] { "Description", "Addr1",
						"Addr2", "City", "State", "Zip", "EmailID",
						"Telephone", "Services", "WorkingHrs", "Latitude",
						"Longitude" };

				dBuilder = dbFactory.newDocumentBuilder();
				InputSource is = new InputSource();

					is.setCharacterStream(new StringReader(AppConfig2.userId));


				Document doc = dBuilder.parse(is);
				doc.getDocumentElement().normalize();

				NodeList nList = doc.getElementsByTagName("listItem");

				this.listCount = nList.getLength();

				// For example, 3 listItem nodes give a 3 by 12 array. Any cell that no tag fills
				// stays null.
				this.locationRows = new String[this.listCount][keyWrds.length];

				for (int temp = 0; temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);

					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;

						for (int a = 0; a < keyWrds.length; a++) {
							// Only the first matching tag per key is read. A missing tag leaves
							// that cell null.
							Element tagElement = (Element) eElement
									.getElementsByTagName(keyWrds[a]).item(0);
							if (tagElement == null)
								continue;

							// Only the first child node's value is stored, so a tag with no
							// children leaves its cell null.
							NodeList nlTag = tagElement.getChildNodes();
							if (nlTag.getLength() > 0) {
								Node nTag = nlTag.item(0);
								// latitude and longitude values are stored without commas
								if ((a == 10) || (a == 11)) {
									this.locationRows[temp][a] = nTag
											.getNodeValue();
									this.locationRows[temp][a] = this.locationRows[temp][a]
											.replace(",", "");
								} else {
									this.locationRows[temp][a] = nTag
											.getNodeValue();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Rows written before the failure remain in locationRows, but noData makes onCreate
			// show the dialog instead of the list.
			this.noData = true;
		}
	}

	// loads mapping app
	public void openDirections( final LocationManager locationManager,
			final LocationListener locationListener, final double lat2,
			final double lng2) {

		try {
			String provider = "gps";
			int time = 1000;
			float distance = 500f;

			// Both are kept in fields so onDestroy can unregister the listener. This replaces the
			// listener that onCreate created.
			this.locationManager = locationManager;
			this.locationListener = locationListener;
			// This asks the "gps" provider for updates at most every 1000 ms and every 500 m
			// moved.
			locationManager.requestLocationUpdates(provider, time, distance,
					locationListener);
			// An empty Criteria with enabledOnly set to false can pick a disabled provider. Its
			// last known location may then be null, which leads to the toast below.
			Criteria criteria = new Criteria();
			String bestProvider = locationManager.getBestProvider(criteria,
					false);
			Location location = locationManager
					.getLastKnownLocation(bestProvider);

			if (location != null) {

				// For example, a position of 40.1,-75.2 and a target of 40.3,-75.0 give
				// saddr=40.1,-75.2&daddr=40.3,-75.0.
				String url = "http://maps.google.com/maps?"
						+ "&saddr=" + location.getLatitude() + ","
						+ location.getLongitude() + "&daddr=" + lat2
						+ "," + lng2;

				Intent goto_maps = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				List<ApplicationInfo> installedPackages;

				boolean mapsInstalled = false;

				// Any failure while listing installed apps leaves mapsInstalled false, so the
				// intent is not tied to a package.
				try {
					PackageManager pm = getPackageManager();
					installedPackages = pm
							.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

					for (ApplicationInfo applicationInfo : installedPackages) {
						if (applicationInfo.packageName
								.equals("com.google.android.apps.maps")) {
							mapsInstalled = true;
						}
					}
				} catch (Exception e) {

				}

				// This pins the intent to the maps app. Otherwise the system picks any app that
				// handles the VIEW intent.
				if (mapsInstalled) {
					goto_maps.setPackage("com.google.android.apps.maps");
				}

				startActivity(goto_maps);
			} else {

				Toast.makeText(this, "Unable to find the location.",
						Toast.LENGTH_SHORT).show();
			}

			return;

		} catch (Exception e) {
			// Any failure, such as a missing location permission or a null provider name, shows
			// the same toast as a missing location.
			Toast.makeText(this, "Unable to find the location.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Because super is not called, the back key is ignored on this screen.
	 */
	@Override
	public void onBackPressed()
	{
		return;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);

		activity = this;

		settingsManager = ActivityTracker.getInstance();

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Installs InformationCrashHandler for uncaught exceptions on the UI thread.
		Thread.currentThread().setUncaughtExceptionHandler(
				new InformationCrashHandler(MenuInformation_xlarge.this));

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated

		int height = display.getHeight(); // deprecated

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			paymentHistory = extras.getString("PaymentHistory");
			viewMyBill = extras.getString("viewmybill");
			memberSep = extras.getString("mbrsep");
			position = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			alerts = extras.getString("Alerts");
			metrDtsData = extras.getString("metrDtsData");
			actProfile = extras.getString("actPrflData");
			eBill = extras.getString("eBillData");
			levelizedBillData = extras.getString("levelizedBillData");
		}

		// These are copied even when extras was null, so the statics are reset to null and the
		// position to 0.
		CountTimer.paymentHistoryData = paymentHistory;
		CountTimer.viewMyBillData = viewMyBill;
		CountTimer.memberSeparator = memberSep;
		CountTimer.accountPosition = position;
		CountTimer.alertsData = alerts;
		CountTimer.metricsData = metrDtsData;
		CountTimer.actvtProfileData = actProfile;
		CountTimer.eBillData = eBill;

		TextView locationsLabel = (TextView) findViewById(R.id.locations1);
		TextView paymentNoticeView;

		paymentNoticeView = (TextView) findViewById(R.id.text);

		// A notice from sessionManager takes priority; the fixed text is shown only when it
		// returns null.
		if (sessionManager.getPaymentNotice() != null) {
			paymentNoticeView.setText(sessionManager.getPaymentNotice());
		} else {
			paymentNoticeView
					.setText("Payments are processed by secure, third party, payment processor, Acme Payments. Payments are operated and maintained independently of Acme Payments. After confirmation of payment, Acme Payments will automatically post the payment to your account at Utility. \nNote: The payee on your financial statement for this transaction will be listed as Acme Payments.");
		}

		// The label starts hidden and is shown only when parseLocations reports no data.
		locationsLabel.setVisibility(View.INVISIBLE);

		// This must run before the branch below, because it sets noData and locationRows.
		parseLocations();
		if (noData == true) {

			locationsLabel.setVisibility(View.VISIBLE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// The dialog can't be dismissed by back or an outside tap, only by its OK button
			// through InformationDialogListener.
			builder.setCancelable(false);
			builder.setMessage("No Information exists.");
			builder.setNeutralButton("OK", new InformationDialogListener(
					MenuInformation_xlarge.this));

			builder.show();

		} else {

			this.locationList = (ListView) this.findViewById(R.id.locations);

			this.locationList.setAdapter(new RouteListAdapter(this));

			// A cache color hint of 0 is transparent, so scrolling doesn't paint an opaque
			// background behind the rows.
			this.locationList.setCacheColorHint(0);

		}

		// This listener is created here but only registered when openDirections is called.
		locationListener = new LocationUpdateListener(
				MenuInformation_xlarge.this);

		sharedPreferences = sharedPreferences;

		CountTimer.locationsData = CountTimer.locationsData;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
	}

	@Override
	public void onStop() {
		super.onStop();

		progressDialog = null;
	}

	@Override
	protected void onDestroy() {
		// locationManager is set only by openDirections, so updates are removed only if directions
		// were requested.
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

}
