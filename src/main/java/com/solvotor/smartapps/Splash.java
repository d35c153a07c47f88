/*
 * Startup screen. onCreate installs a SplashExceptionHandler, resets the AppConfig and SearchState
 * singletons, syncs the push token and creates the notification channel. It records app version,
 * OS version and tablet status in AppConfig2 and DeviceInfo, then sends a GetAppSettings SOAP
 * request whose result goes to SplashConfigLoader. The options menu appears only when
 * ActivityTracker allows settings, shows only the settings item, and opens the host settings
 * screen chosen by the layout's testing text.
 */
package com.solvotor.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.DeviceInfo;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.FactoryInstaller;
import com.solvotor.smartapps.xlarge.MenuHostSettings_xlarge;

public class Splash extends Activity {


	private ActivityTracker featureFlags;
	AppConfig settings;
	DeviceInfo networkChecker;
	AppPreferences userStore;
	Button restartButton;
	TextView maintenanceView;
	private TextView testingView;
	private SearchState analytics;
	String userName, userId, testingText;
	private View.OnClickListener restartListener = new RestartSplashListener(this);

	private ResponseCallback loadCallback = new SplashConfigLoader(this);
	final void showAlert(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(Splash.this);
		alert.setCancelable(false);
		alert.setMessage(message);
		alert.setNeutralButton("OK", new SplashDismissListener(this));
		alert.show();
	}

	private void initManagers() {
		// Each singleton is reset and then fetched again, so the field holds whatever getInstance
		// returns after the reset.
		settings = AppConfig.getInstance();
		settings.reset();
		settings = AppConfig.getInstance();
		analytics = SearchState.getInstance();
		analytics.reset();
		analytics = SearchState.getInstance();
		featureFlags = ActivityTracker.getInstance();
		networkChecker = DeviceInfo.getInstance();
		userStore = AppPreferences.getInstance(getApplicationContext());
	}
	private void findViews(){
		testingView = (TextView) findViewById(R.id.testingText);
		maintenanceView = (TextView) findViewById(R.id.maintenance);
		restartButton = (Button) findViewById(R.id.restart);
	}
	private void loadUserData() {
		userName = userStore.getLocLastUpdate();
		userId = userStore.getPrefLocations();
		// The stored token is replaced only when both it and Firebase's current token are
		// non-empty and differ. Example: stored "A" and new "B" saves and publishes "B". With no
		// stored token nothing is saved and pushPayload is left unchanged.
		String currentToken = userStore.getFcmToken();
		String newToken = FirebaseInstanceId.getInstance().getToken();
		if (newToken != null && !newToken.isEmpty()
				&& currentToken != null && !currentToken.isEmpty()
				&& !currentToken.equals(newToken)) {
			AppPreferences.getInstance(getApplicationContext())
					.setFcmToken(newToken);
			currentToken = newToken;
		}
		if (currentToken != null) {
			AppConfig2.pushPayload = currentToken;
		}
	}
	private void hideRestart() {
		restartButton.setVisibility(View.GONE);
	}
	private void bindRestart(){
		restartButton.setOnClickListener(restartListener);
	}
	private void detectDevice() {
		// Text of the layout's testingText view; the value "xlarge" lifts the portrait lock,
		// allows tablet detection and selects the larger menu and settings screen.
		testingText = testingView.getText().toString();
		String osVersion;
		osVersion = Build.VERSION.RELEASE;
		String version = "";
		try {
			// Drops any v or V, then keeps the first three characters. Examples: "8.1.0" gives
			// 8.1, "10.0.1" gives "10." which parses as 10.0, and "10" is short enough to be used
			// as is.
			if (osVersion.length() > 3) {
				version = osVersion.replace("v", "");
				version = version.replace("V", "");
				version = version.substring(0, 3);
			} else {
				version = osVersion;
			}
		} catch (Exception e) {
			AppConfig2.osVersion = Double.parseDouble("");
		} catch (Throwable t) {
			AppConfig2.osVersion = Double.parseDouble(osVersion);
			throw t;
		}
		AppConfig2.osVersion = Double.parseDouble(version);

		// androidId receives the device's ANDROID_ID.
		AppConfig2.androidId = Settings.System.getString(getContentResolver(),
				Settings.System.ANDROID_ID);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated

		if (!testingText.equalsIgnoreCase("xlarge")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Tablet status is set only with the xlarge layout and a screen size in the listed pixel
		// ranges, in either orientation. Example: 768×1024 qualifies in portrait and 1024×768 in
		// landscape.
		if (width < height) {
			if (width > 700 && width < 800 && height > 940 && height < 1200
					&& testingText.equalsIgnoreCase("xlarge") == true) {
				networkChecker.setTablet(true);
			} else if (width <= 1550 && width >= 1430 && height <= 2048
					&& height > 1940 && testingText.equalsIgnoreCase("xlarge") == true) {
				networkChecker.setTablet(true);
			}
		} else if ((height > 700 && height < 800) && (width > 940 && width < 1200)
				&& testingText.equalsIgnoreCase("xlarge") == true) {
			networkChecker.setTablet(true);
		} else if (width <= 2048 && width > 1940 && height <= 1550
				&& height >= 1430 && testingText.equalsIgnoreCase("xlarge") == true) {
			networkChecker.setTablet(true);
		}
	}
	public void createNotificationChannel() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel, but only on API 26+ because
			// the NotificationChannel class is new and not in the support library
			String channelId = getApplicationContext().getString(R.string.default_notification_channel_id);
			NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			// Skipped when a channel with this id already exists, so its existing settings are
			// left alone.
			if (notificationManager.getNotificationChannel(channelId) == null) {
				String description = getApplicationContext().getString(R.string.channel_name);
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel channel = new NotificationChannel(channelId, description, importance);
				channel.enableVibration(true);
				channel.enableLights(true);
				channel.setShowBadge(true);
				channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				notificationManager.createNotificationChannel(channel);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back does nothing while the splash is showing.
		return;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate, so uncaught failures during the rest of setup on this
		// thread reach the splash handler.
		try {
			Thread.currentThread().setUncaughtExceptionHandler(
					new SplashExceptionHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);

		// Marks the splash screen; AccountListFragment sets 2.
		AppConfig2.screenIndex = 0;
		initManagers();
		// Must precede hideRestart, bindRestart and detectDevice, which use these views.
		findViews();
		loadUserData();
		hideRestart();
		bindRestart();
		try {
			createNotificationChannel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read by AccountListFragment.restoreCheckState for the show-all checkbox, so each launch
		// starts with it unchecked.
		AppConfig2.notificationsOn = false;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// A failure to read package info is ignored, leaving the previous values in place.
			AppConfig2.appVersion = info.versionName;
			AppConfig2.packageName = info.packageName;
		} catch (Exception e) {
		}
		detectDevice();
		// Results are delivered to loadCallback, the SplashConfigLoader bound to this activity.
		new SoapRequestTask(this, loadCallback, "GetAppSettings", null, null,
				"Loading...").execute();
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (featureFlags.isSettingsAllowed() == true) {
			MenuInflater inflater = getMenuInflater();
			// In effect, menu_large is used only when osVersion is at least 3.0. Otherwise the
			// plain menu plus the factory is used.
			if (testingText.equalsIgnoreCase("xlarge") == true || AppConfig2.osVersion >= 3.0) {
				if (AppConfig2.osVersion < 3.0) {
					inflater.inflate(R.menu.menu, menu);
					FactoryInstaller installer = new FactoryInstaller();
					installer.installFactory(this);
				} else {
					inflater.inflate(R.menu.menu_large, menu);
				}
			} else {
				inflater.inflate(R.menu.menu, menu);
				FactoryInstaller installer = new FactoryInstaller();
				installer.installFactory(this);
			}
			return true;
		} else
			return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// Only the settings item is handled, yet true is returned for every item.
		switch (item.getItemId()) {
		case R.id.settings:
			if (testingText.equalsIgnoreCase("xlarge") == false) {
				intent = new Intent(Splash.this, MenuHostSettings.class);
			} else {
				intent = new Intent(Splash.this, MenuHostSettings_xlarge.class);
			}
			startActivity(intent);
			break;
		}
		return true;

	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only the settings entry stays visible; the other items of the inflated menu are hidden,
		// and returning true displays the menu.
		if (featureFlags.isSettingsAllowed() == true) {
			MenuItem setting = menu.findItem(R.id.settings);
			setting.setVisible(true);

			MenuItem account = menu.findItem(R.id.account);
			account.setVisible(false);

			MenuItem location = menu.findItem(R.id.location);
			location.setVisible(false);

			MenuItem info = menu.findItem(R.id.info);
			info.setVisible(false);

			MenuItem facebook = menu.findItem(R.id.facebook);
			facebook.setVisible(false);

			MenuItem twitter = menu.findItem(R.id.twitter);
			twitter.setVisible(false);			

			MenuItem autoPay = menu.findItem(R.id.billanalysis);
			autoPay.setVisible(false);

			MenuItem outageViewr = menu.findItem(R.id.outageViewr);
			outageViewr.setVisible(false);

			MenuItem url = menu.findItem(R.id.url);
			url.setVisible(false);
			return true;
		} else
			return super.onPrepareOptionsMenu(menu);
	}
}
