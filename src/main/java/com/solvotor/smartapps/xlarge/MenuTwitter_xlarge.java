/*
 * Shows a web page in a WebView with JavaScript and a wide viewport enabled, after the same
 * startup steps as the settings screen. The stored location string goes to AppConfig2.userId,
 * extras are copied into fields and into the shared CountTimer fields, and a map of extras is
 * published. While the screen exists, its own handler replaces the UI thread's uncaught exception
 * handler. onDestroy puts the earlier handler back if this screen's handler is still in place.
 */
package com.solvotor.smartapps.xlarge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

import java.util.HashMap;

/**
 * Screen that shows the page from sessionManager.getTwitter() in a WebView.
 */
public class MenuTwitter_xlarge extends CountTimer {

	SharedPreferences preferences;

	public String alerts = null;

	public String xmlData = null;

	boolean hasLoaded = false;

	boolean isFinished = false;

	boolean isActive = false;

	String memberSeparator = null;

	String viewMyBill = null;

	String paymentHistory = null;

	int position = 0;

	public String metrDtsData = null;

	public String actProfileData = null;

	public String eBillData8 = null;

	String accountInfo = null;

	HashMap extrasMap = null;
	
	private final String soapNamespace = AppConfig2.soapNamespace;

	/**
	 * The handler that was active before onCreate, kept so onDestroy can restore it.
	 */
	private Thread.UncaughtExceptionHandler previousExceptionHandler;

	/**
	 * The handler this screen installed; onDestroy compares the current handler against it by
	 * identity.
	 */
	private Thread.UncaughtExceptionHandler installedExceptionHandler;


	@Override
	public void onBackPressed() {
		// do not use back button
		// no-op
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter);

		activity = this;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		xmlData = preferenceStore.getPrefLocations();

		// A present string leaves the offline flag unchanged; a missing one turns it on.
		if (xmlData != null) {
			AppConfig2.userId = xmlData;
			if (AppConfig2.offlineMode) {
				AppConfig2.offlineMode = true;
			} else {
				AppConfig2.offlineMode = false;
			}

		} else {
			AppConfig2.offlineMode = true;
		}

		// Replaces the uncaught-exception handler of the UI thread. The previous handler is
		// restored when this screen is destroyed.
		previousExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
		installedExceptionHandler = new TwitterExceptionHandler(this);
		Thread.currentThread().setUncaughtExceptionHandler(
				installedExceptionHandler);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			paymentHistory = extras.getString("PaymentHistory");
			viewMyBill = extras.getString("viewmybill");
			memberSeparator = extras.getString("mbrsep");
			position = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			alerts = extras.getString("Alerts");
			metrDtsData = extras.getString("metrDtsData");
			actProfileData = extras.getString("actPrflData");
			eBillData8 = extras.getString("eBillData");
			levelizedBillData = extras.getString("levelizedBillData");
		}

		paymentHistoryData = paymentHistory;
		viewMyBillData = viewMyBill;
		CountTimer.memberSeparator = memberSeparator;
		accountPosition = position;
		alertsData = alerts;
		metricsData = metrDtsData;
		actvtProfileData = actProfileData;
		eBillData = eBillData8;

		// Unlike the settings screen, this map includes actPrflData and eBillData but not
		// viewmybill or PaymentHistory.
		extrasMap = new HashMap();
		extrasMap.put("mbrsep", memberSeparator);
		extrasMap.put("position", position);
		extrasMap.put("Alerts", alerts);
		extrasMap.put("metrDtsData", metrDtsData);
		extrasMap.put("actPrflData", actProfileData);
		extrasMap.put("eBillData", eBillData8);
		extrasMap.put("levelizedBillData", levelizedBillData);

		Display display = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("unused")
		int width = display.getWidth(); // deprecated
		@SuppressWarnings("unused")
		int height = display.getHeight(); // deprecated

		WebView wv = (WebView) findViewById(R.id.webview);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setJavaScriptEnabled(true);

		// Every request from this WebView sends this fixed mobile browser user agent in place of
		// the device default.
		wv.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		wv.loadUrl(sessionManager.getTwitter());
		wv.setWebViewClient(new TwitterWebViewClient(this));
		
		CountTimer.intentExtras = extrasMap;
		sharedPreferences = preferences;
		CountTimer.locationsData = xmlData;

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.activity = this;
	}

	@Override
	protected void onDestroy() {
		// Restores the earlier handler only when the current one is still this screen's, so a
		// handler installed later by another screen is not replaced.
		if (Thread.currentThread().getUncaughtExceptionHandler() == installedExceptionHandler) {
			Thread.currentThread().setUncaughtExceptionHandler(previousExceptionHandler);
		}
		// Clearing both references drops this activity's hold on the handlers once it is
		// destroyed.
		installedExceptionHandler = null;
		previousExceptionHandler = null;
		super.onDestroy();
	}

}
