/*
 * Hosts one-time payment as two tabs, credit card and e-check. Each tab runs its own activity from
 * an intent carrying the account, amount, position and member separator. onCreate reads the
 * extras, builds the shared account frame, adds both tabs, and then uses appSettings flags to hide
 * one tab and pick the starting one. It ends by copying the request map, preferences and stored
 * locations value into TabActvtsMngr's fields. Orientation changes open or close the side menu.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import java.util.HashMap;

public class OneTimePay_xlarge extends TabActvtsMngr
{
	
    String account = null;
	String amount  = null;

	public String sessionKey;
	public String sessionId;
	
	DialogHelper helper;
	
	String androidId;
	
	String viewMyBill = null;
	String mbrSep;
	int position5;
	SharedPreferences preferences5;
	HashMap requestParams;
	String echeckProfile;
	
	// builds a tab indicator view showing the given title
	private static View createTabView(final Context context, final String text) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	    TextView tv = (TextView) view.findViewById(R.id.title);
	    tv.setText(text);
	    return view;
	}
	
	/**
	 * Does nothing, so the back key never leaves this screen.
	 */
	@Override
	public void onBackPressed()
	{
		//empty method to override default backpressed method
	}
	
	/**
	 * Landscape opens the side menu and portrait closes it, after AppConfig2.isPortrait is updated.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {	
	    	AppConfig2.isPortrait = false;	
			openMenu();
	    }
	    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    {	
	    	AppConfig2.isPortrait = true;
			closeMenu();
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.autopay);
        // TabActvtsMngr's activity field is pointed at this screen; onResume sets it again.
        activity = this;

        AppConfig2.screenIndex = 16;
			
	        // turns off auto popping the keyboard
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			try
			{
				// Sends uncaught exceptions on the UI thread to OneTimePayCrashHandler.
				Thread.currentThread().setUncaughtExceptionHandler(new OneTimePayCrashHandler(this));
			
			} 
	        catch (SecurityException e) {}
	        // If the Exception Handler doesn't work, ignore it
	       
	        Bundle extras = getIntent().getExtras();
	        // Without extras, the account, amount and member separator stay null and position5
	        // stays 0. Those values still go into both tab intents.
	        if (extras != null) {
	        	
	        	viewMyBill = extras.getString("viewmybill");
		
	        mbrSep= extras.getString("mbrsep");
		
	        position5 = extras.getInt("position");
		
	        account		= extras.getString("Account");
	        amount		= extras.getString("Amount");
	        }
	        
	        // Mirrors the member separator and position into the parent's accountNumber and
	        // position fields.
	        accountNumber = mbrSep;
	    
	        position = position5;

	        // sets up a Map
			requestParams = new HashMap();
			//adds data to the Map
		      requestParams.put("mbrsep", mbrSep);
		      requestParams.put("position", position5);
		        androidId = Settings.System.getString(this.getContentResolver(),
					     Settings.Secure.ANDROID_ID); 
		   requestParams.put("hrdwrId", androidId);
	      
		   // Builds the shared frame under the one-time payment title. It then gives that frame's
		   // one-time payment entry the button background and makes it unclickable.
		   setupAccountView(getString(R.string.oneTimePayment), requestParams);
		   oneTimePaymentLayout.setBackgroundResource(R.drawable.button);
		   oneTimePaymentLayout.setClickable(false);
			helper = new DialogHelper();
			AppUtils utils3 = new AppUtils(getApplicationContext());
			AppConfig2.profileDirty = false;
	
    TabHost tabHost = getTabHost();  // The activity TabHost
    
    Resources res = getResources(); // Resource object to get Drawables
	 
			// Credit card tab intent. autoPayData is passed through from the extras, or null when
			// there are none.
			Intent intent1 = new Intent().setClass(this, OneTimePay_Credicard_xlarge.class);
			intent1.putExtra("Account", account);
			intent1.putExtra("Amount", amount);
			intent1.putExtra("position", position5);
		intent1.putExtra("mbrsep", mbrSep);
		intent1.putExtra("autoPayData", extras != null ? extras.getString("autoPayData") : null);
		    View tabIndicator0 = createTabView(tabHost.getContext(), "Credit Card");
		    tabHost.addTab(tabHost.newTabSpec("Credit Card")
					     .setIndicator(tabIndicator0)
					     .setContent(intent1 ));

			// E-check tab intent, carrying the same account, amount, member separator and position
			// as the card tab.
			Intent intent2 = new Intent().setClass(this, OneTimePay_Echeck_xlarge.class);
			intent2.putExtra("Account", account);
			intent2.putExtra("Amount", amount);
			
			intent2.putExtra("mbrsep", mbrSep);
			intent2.putExtra("position", position5);
			intent2.putExtra("echeckprofile", echeckProfile);
			
			View tabIndicator1 = createTabView(tabHost.getContext(), "E-Check");
		    tabHost.addTab(tabHost.newTabSpec("E-Check")
					     .setIndicator(tabIndicator1)
					     .setContent(intent2));
			
			// Both indicators are fixed at 400 px wide. Index 1 exists only because both tabs were
			// added above.
			tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
			tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;
			
			// The e-check checks win. Any one of these three hides the e-check tab and leaves
			// credit card current, even if card payments are also disabled. For example,
			// getECheck() 1, flag 2 and both enabled values 1 pass here, and flag 2 then leaves
			// only the e-check tab.
			if (appSettings.getECheck() == 0 || appSettings.getOneTimePayFlag() == 3 || appSettings.getOneTimePayEcEnabled() == 0)
			{
				  // only the credit card tab is shown
				  tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		          tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
			}
			else
			{
				if (appSettings.isCardPaymentsDisabled() || appSettings.getOneTimePayFlag() == 2 || appSettings.getOneTimePayCcEnabled() == 0)
				{
					// only the e-check tab is shown
					tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
					tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
					tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
					// Makes the e-check tab current, since the card tab is hidden.
					tabHost.setCurrentTab(1);
				}
				else 
				{
					// both are visible
				tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));	
				
				tabHost.setCurrentTab(0);
				}

			}
			
			// Installed after the first colours and current tab are set, so it handles only later
			// tab switches.
			tabHost.setOnTabChangedListener(new TabColorListener2(this, tabHost));
			
			preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
			// A null locations value forces offline mode; otherwise offline mode is kept and the
			// value becomes AppConfig2.userId.
			sessionKey = this.resourceManager.getPrefLocations();
			sessionId = this.resourceManager.getLocLastUpdate();
			  if (sessionKey != null)
			  {
				  AppConfig2.userId = sessionKey;
				  if (AppConfig2.offlineMode)
					      AppConfig2.offlineMode = true;
				  else AppConfig2.offlineMode = false;
			  }
			  else AppConfig2.offlineMode = true;
		
			androidId = Settings.System.getString(this.getContentResolver(),
				     Settings.Secure.ANDROID_ID); 
			
			// Any exception while copying these values is ignored.
			try
			{
				// shares the values with TabActvtsMngr
				menuParams = requestParams;
				
				preferences = preferences5;
				
				setLocationsValue = sessionKey;
		}
			catch (Exception e)
			{}
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Points the shared activity field back at this screen whenever it returns to the front.
		activity = this;
	}
}
