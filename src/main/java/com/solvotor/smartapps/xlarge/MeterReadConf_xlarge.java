/*
 * Shows a meter reading confirmation: the account number, read date and reading come from the
 * launching intent's extras and fill three text views. onCreate sets AppConfig2.screenIndex to 10,
 * builds an extras map that includes the device's Android ID and passes it to setupViews, and
 * wires the return and options buttons. Orientation changes show the side menu in landscape and
 * hide it in portrait. Every options menu item is hidden.
 */
package com.solvotor.smartapps.xlarge;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.FactoryInstaller;

import java.util.HashMap;

public class MeterReadConf_xlarge extends CountTimer {
	
	String memberSeparator11 = null;

	String accountInfo = null;

	int position = 0;

	SharedPreferences preferences;

	public String xmlData = null;

	String meterConfDetails = null;
	
	String readDate;

	String meterNo;

	String meterReading;

	String androidId;

	DialogHelper dialogHelper = null;
	
	Button returnButton = null;

	public String sessionKey = null;
	
	HashMap extrasMap = null;
	
	TextView accountNoView = null;
	
	TextView readDateView = null;

	TextView readingView = null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	    // Records the orientation in AppConfig2.isPortrait; an orientation that is neither
	    // landscape nor portrait changes nothing.
	    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            AppConfig2.isPortrait = false;
            showSideMenu();
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            AppConfig2.isPortrait = true;
            hideSideMenu();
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
		setContentView(R.layout.meterread_conf);

		activity = this;

		AppConfig2.screenIndex = 10;
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Setting the handler can throw SecurityException; the screen then keeps the existing
		// handler and carries on.
		try {
			Thread.currentThread().setUncaughtExceptionHandler(
					new MeterReadExceptionHandler(this));
		} catch (SecurityException sex) {
			// we don't have permission to set the handler
		}

		Bundle extras = getIntent().getExtras();

		if (extras != null) {			
			memberSeparator11 = extras.getString("mbrsep");
			position = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");		
			meterConfDetails = extras.getString("mtrConfDtls");
			readDate = extras.getString("readDt");
			meterNo = extras.getString("mtrNo");
			meterReading = extras.getString("mtrReading");
		}
		
		// Publishes the account and position through CountTimer's static fields.
		CountTimer.memberSeparator = memberSeparator11;
		CountTimer.accountPosition = position;
		
		extrasMap = new HashMap();
		extrasMap.put("mbrsep", memberSeparator11);
		extrasMap.put("position", position);
		extrasMap.put("AccountInfo", accountInfo);

		// The Android ID read from Settings.System goes into the map under hrdwrId; the same ID is
		// read again into the androidId field further down.
		String androidId = Settings.System.getString(getContentResolver(), 
				Settings.System.ANDROID_ID); 
		
		extrasMap.put("hrdwrId", androidId);

		// setupViews receives the finished map, so every entry is added before this call.
		setupViews("Meter Reading", extrasMap);
	
		// The meter reading entry gets the button background and does not respond to clicks on
		// this screen.
		meterReadingLayout.setBackgroundResource(R.drawable.button);
		meterReadingLayout.setClickable(false);
		
		dialogHelper = new DialogHelper();

		// Clears the profile dirty flag; screenIndex is then written again with the same value,
		// 10.
		AppConfig2.profileDirty = false;
        
        AppConfig2.screenIndex = 10;
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        xmlData = preferenceStore.getPrefLocations();
        
        sessionKey = preferenceStore.getLocLastUpdate();

        // As on the other screens, a present string leaves the offline flag unchanged and a
        // missing one turns it on.
        if (xmlData != null) {            
            AppConfig2.userId = xmlData;
            if (AppConfig2.offlineMode){
                AppConfig2.offlineMode = true;
            } else {
                AppConfig2.offlineMode = false;
            }            
        } else {
            AppConfig2.offlineMode = true;
        }       
        		
		accountNoView = (TextView) findViewById(R.id.acctNoVal);
		
		readDateView =  (TextView) findViewById(R.id.mtrReadDtVal);
		
		readingView = (TextView) findViewById(R.id.mtrRdngVal);
		
		returnButton = (Button) findViewById(R.id.returnBtn);
		
		returnButton.setOnClickListener(new OpenAccountInfoListener2(this));
		
		androidId = Settings.System.getString(getContentResolver(), 
                Settings.System.ANDROID_ID); 
		
		// The account number and date are set first, so a reading that fails to parse still leaves
		// them shown.
		try {
			accountNoView.setText(memberSeparator11);
			readDateView.setText(readDate);
			// Parsing and then printing normalises the reading, e.g. "000123" shows as "123".
			// Null, empty or non-numeric text, or a value beyond the long range, throws, and the
			// reading view keeps its layout text.
			readingView.setText(new Long(Long.parseLong(meterReading)).toString());
		} catch (Exception e1) {
			// do nothing
		}
		
		try {
			// Exceptions from applyMenuVisibility are ignored so the rest of setup still runs.
			applyMenuVisibility();
		} catch (Exception e) {
			// ignore
		}

		optionsButton.setOnClickListener(clickListener);	
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		// Same menu choice as the locations screen: versions below 3 inflate the phone menu and
		// install a view factory.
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
	public boolean onPrepareOptionsMenu(Menu menu) {

		// All nine items, indices 0 through 8, are hidden, so the menu shows nothing; the inflated
		// menu must hold at least nine items.
		menu.getItem(6).setVisible(false);
		menu.getItem(5).setVisible(false);
		menu.getItem(3).setVisible(false);
		menu.getItem(4).setVisible(false);
		menu.getItem(2).setVisible(false);
		menu.getItem(1).setVisible(false);
		menu.getItem(0).setVisible(false);
		menu.getItem(7).setVisible(false);
		menu.getItem(8).setVisible(false);

		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Points activity back at this screen on each resume.
		this.activity = this;
	}
}
