/*
 * Shows the settings list. The stored location string is copied to AppConfig2.userId, and offline
 * mode is turned on when none is stored. The launching intent's extras are copied into fields and
 * then into the shared CountTimer fields, and the list gets its adapter and click listener. The
 * extras map, preferences and location string are published to CountTimer at the end of onCreate.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.ProceedCallback;

import java.util.HashMap;

public class MenuSettings_xlarge extends CountTimer {

	SharedPreferences preferences;

	String accountId = null;

	ListView settingsList = null;

	TextView settingsListItem = null;

	String accountInfo = null;

	boolean hasAccount = false;

	Intent accountInfoIntent = null;

	public String alerts = null;

	boolean isVisible = false;

	boolean isEnabled = false;

	boolean userFlow = false;

	boolean isSelected = false;

	String memberSeparator = null;

	String viewMyBill = null;

	String paymentHistory = null;

	int position = 0;

	public String xmlData = null;

	ImageView settingsIcon;

	String metrDtsData = null;

	String actProfileData = null;

	String eBillData = null;

	HashMap extrasMap = null;

	boolean isReady = false;

	String sessionKey = null;


	private AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);

	ProceedCallback proceedCallback = new SettingsActionListener(this);

	@Override
	public void onBackPressed() {
		// do not use back button
		// no-op
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);

		activity = this;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		xmlData = preferenceStore.getPrefLocations();

		// When a stored string exists, the offline flag keeps its current value because both
		// branches write that value back; only a missing string changes it, to true.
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

		Bundle extras = getIntent().getExtras();

		// Without extras every field stays null and position stays 0, and those defaults are what
		// get copied into the shared fields below.
		if (extras != null) {

			paymentHistory = extras.getString("PaymentHistory");
			viewMyBill = extras.getString("viewmybill");
			memberSeparator = extras.getString("mbrsep");
			position = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			alerts = extras.getString("Alerts");
			metrDtsData = extras.getString("metrDtsData");
			actProfileData = extras.getString("actPrflData");
			eBillData = extras.getString("eBillData");
			levelizedBillData = extras.getString("levelizedBillData");
		}

		// CountTimer.memberSeparator and CountTimer.eBillData are written through the class, so
		// screens built on CountTimer see the values set here.
		paymentHistoryData = paymentHistory;
		viewMyBillData = viewMyBill;
		CountTimer.memberSeparator = memberSeparator;
		accountPosition = position;
		alertsData = alerts;
		metricsData = metrDtsData;
		actvtProfileData = actProfileData;
		CountTimer.eBillData = eBillData;

		// The map holds raw values under the intent extra keys; it has no actPrflData or eBillData
		// entry.
		extrasMap = new HashMap();
		extrasMap.put("mbrsep", memberSeparator);
		extrasMap.put("position", position);
		extrasMap.put("Alerts", alerts);
		extrasMap.put("metrDtsData", metrDtsData);
		extrasMap.put("viewmybill", viewMyBill);
		extrasMap.put("PaymentHistory", paymentHistory);
		extrasMap.put("levelizedBillData", levelizedBillData);

		// This intent carries only the member separator and position, and is flagged to start in a
		// new task.
		accountInfoIntent = new Intent(this, AccountInfo_xlarge.class);
		accountInfoIntent.putExtra("mbrsep", memberSeparator);
		accountInfoIntent.putExtra("position", position);
		accountInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		settingsList = (ListView) findViewById(R.id.setsList);
		settingsListItem = (TextView) findViewById(R.id.setsListItem);		
		settingsList.setAdapter(new SettingsListAdapter(this));		
		settingsList.setTextFilterEnabled(true);
		accountId = configManager.getCategory();

		settingsList.setOnItemClickListener(itemClickListener);

		sessionKey = preferenceStore.getLocLastUpdate();
		
		// The map, preferences and location string are published last, after each has been filled.
		CountTimer.intentExtras = extrasMap;
		sharedPreferences = preferences;
		CountTimer.locationsData = xmlData;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points activity back at this screen on each resume, since other screens such as
		// MeterReadConf_xlarge also assign it.
		this.activity = this;
	}

}
