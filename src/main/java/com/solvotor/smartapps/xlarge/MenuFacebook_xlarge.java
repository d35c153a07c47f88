/*
 * Shows a web page from sessionManager.getFacebook() in a WebView. Before loading it, onCreate
 * copies the launching intent's extras into CountTimer's static fields and into a HashMap kept in
 * CountTimer.intentExtras, so later screens can read the same account data. A stored preference
 * location string becomes AppConfig2.userId, and when none is stored, offline mode is switched on.
 * The back key is ignored, and the options menu layout is chosen by OS version.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.webkit.WebView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.ui.FactoryInstaller;

import java.util.HashMap;

public class MenuFacebook_xlarge extends CountTimer {

    public String sessionData;

    HashMap extrasMap;

    public String tempData = null;

    boolean hasExtras = false;

    boolean loadedFlag = false;

    boolean reloadFlag = false;

    String extraTextA = null;

    String extraTextB = null;

    String extraTextC = null;

    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook);

        // With no extras, the CountTimer statics keep the values an earlier screen stored, and the
        // map below is filled from those.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            CountTimer.paymentHistoryData = extras.getString("PaymentHistory");
            CountTimer.viewMyBillData = extras.getString("viewmybill");
            CountTimer.memberSeparator = extras.getString("mbrsep");
            CountTimer.accountPosition = extras.getInt("position");
            CountTimer.alertsData = extras.getString("Alerts");
            CountTimer.metricsData = extras.getString("metrDtsData");
            CountTimer.actvtProfileData = extras.getString("actPrflData");
            CountTimer.eBillData = extras.getString("eBillData");
            CountTimer.levelizedBillData = extras.getString("levelizedBillData");
        }

        // The map keys match the extras keys, except that PaymentHistory and viewmybill are not
        // put. The int position is stored as a boxed Integer.
        extrasMap = new HashMap();
        extrasMap.put("mbrsep",CountTimer.memberSeparator);
        extrasMap.put("position",CountTimer.accountPosition);
        extrasMap.put("Alerts",CountTimer.alertsData);
        extrasMap.put("metrDtsData",CountTimer.metricsData);
        extrasMap.put("actPrflData", CountTimer.actvtProfileData);
        extrasMap.put("eBillData", CountTimer.eBillData);
        extrasMap.put("levelizedBillData", CountTimer.levelizedBillData);

        sessionData = preferenceStore.getPrefLocations();

        // A non-null value becomes AppConfig2.userId, which MenuInformation_xlarge parses as
        // location XML. A null value forces offline mode on.
        if(sessionData!=null){
            AppConfig2.userId = sessionData;
		if(AppConfig2.offlineMode==true) {
            AppConfig2.offlineMode=true;
        } else {
		AppConfig2.offlineMode=false;
		}
        } else {
            AppConfig2.offlineMode=true;
        }

        CountTimer.intentExtras=extrasMap;

        CountTimer.locationsData = sessionData;

        final WebView webview = (WebView)findViewById(R.id.webview);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptEnabled(true);

        // The WebView sends this fixed mobile browser user agent string instead of its own.
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        webview.loadUrl(sessionManager.getFacebook());
        webview.setWebViewClient(new FacebookWebViewClient(this));
    }

	/**
	 * Because super is not called, the back key does nothing and this screen stays open.
	 */
	@Override
	public void onBackPressed()
	{
		return;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Below 3.0 this inflates R.menu.menu and runs FactoryInstaller on this activity;
        // otherwise it inflates R.menu.menu_large. Returning true makes the menu show.
        if(AppConfig2.osVersion < 3.0){
            inflater.inflate(R.menu.menu, menu);
            FactoryInstaller factoryInstaller=new FactoryInstaller();
            factoryInstaller.installFactory(this);
        } else {
            inflater.inflate(R.menu.menu_large, menu);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
    }
}
