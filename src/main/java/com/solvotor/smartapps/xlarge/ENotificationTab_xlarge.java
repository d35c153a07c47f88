/*
 * Hosts two tabs, E-Bill and E-Delinquent, and each tab launches its own activity with the member
 * separator, position and eBillData from this screen's intent. Before adding the tabs, it loads
 * the static ebillTypes and delinquentTypes lists from the intent the first time it is created;
 * the child activities read those lists in their onCreate. App settings decide which tabs are
 * visible and which one is selected. The params map, extended with the device id, is handed to
 * inherited TabActvtsMngr fields along with the preferences and the session key.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.TabActvtsMngr;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ENotificationTab_xlarge extends TabActvtsMngr {

	String memberSeparator;
	int position3;
	String eBillData4;
	SharedPreferences preferences4;
	HashMap params;

	public String sessionKey;
	public String accountKey;
	/**
	 * These lists are static, so they are loaded from the first intent that creates this screen
	 * and then kept for later instances.
	 */
	public static ArrayList ebillTypes = null;
	public static ArrayList delinquentTypes = null;
	DialogHelper accountStatus;
	String deviceId;

	// create a tabbed View
	private static View createTabView(final Context context, final String text) {
		// Inflates the tab indicator layout with no parent and sets its title text.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(text);

		return view;
	}	
		
	
	/**
	 * Landscape opens the menu and portrait closes it, and the orientation is recorded in
	 * AppConfig2.isPortrait; any other orientation changes nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// layout based on orientation
		if (newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
			AppConfig2.isPortrait = false;
			openMenu();
			
		} else if (newConfig.orientation ==  Configuration.ORIENTATION_PORTRAIT) {
			AppConfig2.isPortrait = true;
			closeMenu();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enotificationstab);
		activity = this;

		// Keeps the soft keyboard hidden when this window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// exception handling
        try {
            Thread.currentThread().setUncaughtExceptionHandler(new ENotificationTabExceptionHandler(this));

        } catch (SecurityException se) {
		}

        AppConfig2.profileDirty = false;
		AppConfig2.screenIndex = 13;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			memberSeparator = extras.getString("mbrsep");
			position3 = extras.getInt("position");
			
			eBillData4=extras.getString("eBillData");
		}
		
		// common-elements
		accountNumber = memberSeparator;
		position = position3;
		eBillData = eBillData4;
		
		// build param maps
		params = new HashMap();
		params.put("mbrsep", memberSeparator);
		params.put("position", position3);
		params.put("eBillData", eBillData4);
	
		// setupAccountView receives the title and the params map built just above.
		setupAccountView("E-Notifications",params );

		
	    // setup menu-button
		eNotificationsLayout.setBackgroundResource(R.drawable.button);
		eNotificationsLayout.setClickable(false);

		// The lists are read from extras only while the static field is null. Here extras must be
		// non-null, and ebillTypes must be present, because its size is read next.
		if (ebillTypes == null) {
            ebillTypes = (ArrayList) extras.getSerializable("ebillTypes");
		}
        if (delinquentTypes == null) {
            delinquentTypes = (ArrayList) extras.getSerializable("edeliquentTypes");
        }

        for (int i = 0; i < ebillTypes.size(); i++) {
				String[] values = (String[]) ebillTypes.get(i);

		}

		AppUtils utils = new AppUtils(getApplicationContext());

		accountStatus = new DialogHelper();

		AppConfig2.profileDirty = false;
		preferences4 = PreferenceManager.getDefaultSharedPreferences(this);
		sessionKey=resourceManager.getPrefLocations();
		accountKey=resourceManager.getLocLastUpdate();


        // application has unique mobile device identification
		if (sessionKey != null) {
			AppConfig2.userId = sessionKey;
			if (AppConfig2.offlineMode) {
				AppConfig2.offlineMode = true;
			} else {
				AppConfig2.offlineMode = false;
			}

		} else {
			AppConfig2.offlineMode = true;
		}

		getResources();
	    TabHost tabHost = getTabHost();  // The activity TabHost
	    TabHost.TabSpec spec;  // Resusable TabSpec for each tab
	    Intent intent;  // Reusable Intent for each tab

	    // Create an Intent to launch an Activity for the tab (to be reused)
	    intent = new Intent().setClass(this, Ebill_xlarge.class);
	    intent.putExtra("mbrsep", memberSeparator);
	    intent.putExtra("position", position3);
	    intent.putExtra("eBillData", eBillData4);

	    // Initialize a TabSpec for each tab and add it to the TabHost
	    View tabView = createTabView(tabHost.getContext(), "E-Bill");
		spec = tabHost.newTabSpec("E-Bill").setIndicator(tabView).setContent(intent);
		
		tabHost.addTab(spec);
	    
	    // Do the same for the other tabs
	    intent = new Intent().setClass(this, EDelinquent_xlarge.class);

	    intent.putExtra("mbrsep", memberSeparator);
	    intent.putExtra("position", position3);
	    intent.putExtra("eBillData", eBillData4);



	    tabView = createTabView(tabHost.getContext(), "E-Delinquent");
	    spec = tabHost.newTabSpec("E-Delinquent").setIndicator(tabView).setContent(intent);

	    tabHost.addTab(spec);

        // Each tab indicator is fixed at 400 pixels wide. Both tabs were added above, so indices 0
        // and 1 exist.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().width=400;
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().width=400;

        // E-Bill stays visible only when getSecondParam105, trimmed, is "E" and E-Bill is enabled.
        // In that case E-Delinquent also shows only when getSecondParam108 is "E" and it is
        // enabled; otherwise tab 1 is hidden. If the E-Bill check fails, tab 0 is hidden and tab 1
        // is selected without checking the E-Delinquent settings. The selected tab gets #000000
        // and the other tab gets #1A5884.
        if(appSettings.getSecondParam105().trim().equals("E") && appSettings.getEBillEnabled()==1) {
            if(appSettings.getSecondParam108().trim().equals("E") && appSettings.getEDelinquentEnabled()==1) {
                tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
                tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
                tabHost.setCurrentTab(0);
            }else {
                tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
                tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
                tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
                tabHost.setCurrentTab(0);
            }

        }else  {
            tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
            tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
            tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
            tabHost.setCurrentTab(1);


        }

	    // The change listener is attached after the initial tab is chosen, so the setCurrentTab
	    // calls above run before it is in place.
	    tabHost.setOnTabChangedListener(new ENotificationTabChangeListener(this, tabHost));
	    deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

	    try {
	    	// The device id is added as hrdwrId, and then params, preferences and the session key
	    	// go into inherited fields. Any exception in this block is ignored.
	    	String ph=Settings.System.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			params.put("hrdwrId", ph);
			
			menuParams = params;
			preferences=preferences4;
			setLocationsValue=sessionKey;
			
        } catch (Exception e) {
	    }

    }

	@Override
	protected void onStart() {
		super.onStart();
		// Sets this activity again as the inherited current activity each time it starts.
		activity = this;
	}

}
