/*
 * Hosts two tabs, Levelized Billing and Budget Billing, each running its own activity launched
 * with the same member separator, position and levelized bill XML taken from this screen's extras.
 * onCreate stores those values on TabActvtsMngr's static fields and builds the header through
 * setupAccountView. It then adds the tabs in a fixed order, so tab widget child 0 is levelized and
 * child 1 is budget. Black marks the current tab and blue the other, appSettings can hide either
 * tab, and a TabColorListener handles tab switches after setup.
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
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.TabActvtsMngr;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.HashMap;

public class LevelizedBillingTab_xlarge extends TabActvtsMngr {

    public String loginId;
    public String loginKey;
    SharedPreferences prefs;
    String memberSep;
    String billData;
    int accountPosition;
    HashMap billParams;
    DialogHelper billHelper;
    String deviceId;

  
    /**
     * Inflates tabs_bg with no parent and sets its title view to text; the result becomes a tab
     * indicator.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(text);
        return view;
    }
   
    /**
     * Landscape opens the inherited menu and portrait closes it; other orientations change
     * nothing.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig)
	    {
	        super.onConfigurationChanged(newConfig);
	        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
	           {
	        	 AppConfig2.isPortrait=false;
	        	 openMenu();
	           }
	        else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
	           {
	        	 AppConfig2.isPortrait=true;
	        	 closeMenu();
	           }
	    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enotificationstab);
        activity=this;
        AppConfig2.screenIndex = 15;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		try{
			// If the thread rejects the handler with a SecurityException, setup continues with the
			// existing handler.
			Thread.currentThread().setUncaughtExceptionHandler(
			new LevelizedBillingTabExceptionHandler(this));
		}
 		catch(SecurityException ste){}

 		Bundle extras = getIntent().getExtras();

        // Without extras, memberSep and billData stay null and accountPosition stays 0; those
        // values are still published and forwarded to both tabs.
        if (extras != null) {   
        	memberSep = extras.getString("mbrsep");
            accountPosition = extras.getInt("position");
            billData= extras.getString("levelizedBillData");
            
        }
		TabActvtsMngr.accountNumber=memberSep;
		   
		TabActvtsMngr.position=accountPosition;
		
	    TabActvtsMngr.levelizedBillData=billData;
		
		billParams=new HashMap();
		billParams.put("mbrsep", memberSep);
		billParams.put("position",accountPosition);
		billParams.put("levelizedBillData",billData);
		
		String serviceUsed = Settings.System.getString(getContentResolver(), "android_id"); 
		billParams.put("hrdwrId",serviceUsed);
		
		setupAccountView("Levelized Billing",billParams);
		levelizedBillingLayout.setBackgroundResource(R.drawable.button);
		levelizedBillingLayout.setClickable(false); 
		
		new AppUtils(getApplicationContext());
		billHelper = new DialogHelper();
		
		
		AppConfig2.profileDirty = false;

		Resources res = getResources(); 
		TabHost tabHost = getTabHost();
		
		String leveliza_billing_title="Levelized Billing";
		
        // Both child intents carry identical extras, so either tab starts from the same account
        // data.
        Intent levelizedBillingIntent = new Intent().setClass(this, LevelizedBilling_xlarge.class);
        
        levelizedBillingIntent.putExtra("mbrsep",memberSep);
        levelizedBillingIntent.putExtra("position",accountPosition);
        
        levelizedBillingIntent.putExtra("levelizedBillData",billData);
      
        // The title string serves both as the tab's tag and as its indicator text.
        View tabviewIntent = createTabView(tabHost.getContext(),leveliza_billing_title);
        TabSpec tabSpec = tabHost
            .newTabSpec(leveliza_billing_title)
            .setIndicator(tabviewIntent)
            .setContent(levelizedBillingIntent);

        tabHost.addTab(tabSpec);

        String budget_billing_title="Budget Billing";

        Intent budgetBillingIntent = new Intent().setClass(this, BudgetBilling_xlarge.class);
        
        budgetBillingIntent.putExtra("mbrsep",memberSep);
        budgetBillingIntent.putExtra("position",accountPosition);
       
        budgetBillingIntent.putExtra("levelizedBillData",billData);
       
        tabviewIntent = createTabView(tabHost.getContext(),budget_billing_title);
        tabSpec = tabHost.newTabSpec(budget_billing_title).setIndicator(tabviewIntent).setContent(budgetBillingIntent);

        tabHost.addTab(tabSpec);

        // Each indicator is forced to 400 pixels wide, with no density scaling.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;
          

          // Tab 0 starts selected in black, with tab 1 in blue.
          tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));

          tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
         
          tabHost.setCurrentTab(0);
		  // hide whichever tab is not available for this account
		  if(appSettings.getLevelizedBillingEnabled() == 0)
		  { 
			  	// When levelized billing is disabled, budget becomes the only visible tab and is
			  	// selected. This branch wins even if budget billing is disabled too, so the budget
			  	// tab stays visible in that case.
			  	tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			  	tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
				tabHost.setCurrentTab(1);
		  }
		  else if(appSettings.getBudgetBillingEnabled() == 0)
		  {
				// Reached only when levelized billing is enabled; budget is hidden, and tab 0
				// stays selected with the starting colors.
				tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
				tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
				tabHost.setCurrentTab(0);
		  }
		
		   // Attached after the initial setCurrentTab calls, so those calls do not reach the
		   // listener.
		   tabHost.setOnTabChangedListener(new TabColorListener(this,tabHost));
		

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		loginId = this.resourceManager.getPrefLocations();
		loginKey = this.resourceManager.getLocLastUpdate();

		// With a stored login, userId is set and offlineMode keeps its current value; without one
		// the app is forced offline.
		if(loginId != null) {
			
			AppConfig2.userId=loginId;

			if(AppConfig2.offlineMode){
				AppConfig2.offlineMode=true;
			} else {
				AppConfig2.offlineMode=false;
			}
		} else {
			AppConfig2.offlineMode=true;
		}	
		deviceId = Settings.System.getString(getContentResolver(), "android_id");
		
		try{
			 // Inherited fields receive the extras map, the preferences and the login value last;
			 // any exception from these assignments is ignored.
			 menuParams=billParams;
			 preferences=prefs;
			 setLocationsValue=loginId;

		}
		catch(Exception ex)
		{
			
		}
		
        
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	activity = this;
    }
}
