/*
 * Shows the outage viewer web page in a WebView. onCreate first copies the intent extras into
 * CountTimer's fields so the shared screen code can reuse them. It then sets up the WebView, loads
 * the URL from sessionManager and attaches OutageWebViewClient. A non-null stored locations value
 * becomes AppConfig2.userId and turns offline mode off; a null one turns it on.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

import java.util.HashMap;

public class OutageViewer_xlarge extends CountTimer
{
		/**
		 * Read from preferenceStore inside the WebView setup try; it stays null if any earlier
		 * step in that try throws.
		 */
		public String				sessionKey	= null;
		public String				sessionId	= null;

		public ProgressDialog 		progressDialog = null;

	public String 						alerts = null;
	String 						memberSep = null;
	 int 						position = 0;
	String 						accountInfo = null; 
	String 						metrDtsData;
	String 						actPrflData;
	
	String						eBillData;
	WebView 					webView;
	
	HashMap						requestParams;
	public Handler				handler;

		/**
		 * Does nothing, so the back key never closes this screen.
		 */
		@Override
		public void onBackPressed()
		{
			//empty method to override default backpressed method
		}
		
		String 						paymentHistory = null;
		String						viewMyBill = null;
		SharedPreferences 			preferences = null;
	
	@Override
	public  void onCreate(Bundle savedInstanceState)
	{
	
			super.onCreate(savedInstanceState);

					setContentView(R.layout.outageviewer);
					activity = this;
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
			
				paymentHistory = extras.getString("PaymentHistory");
			
				viewMyBill		= extras.getString("viewmybill");
				memberSep = extras.getString("mbrsep");
				position = extras.getInt("position");
				accountInfo	= extras.getString("AccountInfo");
				alerts = extras.getString("Alerts");
				metrDtsData = extras.getString("metrDtsData");
				actPrflData = extras.getString("actPrflData");
				eBillData = extras.getString("eBillData");
			
				}
			// Without extras all these copies are null and position is 0.
			paymentHistoryData = paymentHistory;
			viewMyBillData = viewMyBill;
			memberSeparator = memberSep;
			accountPosition = position;
			alertsData = alerts;
			metricsData = metrDtsData;
			actvtProfileData = actPrflData;
			// Written through the class name, so this is a static CountTimer field shared by every
			// CountTimer screen.
			CountTimer.eBillData = eBillData;
			// posted to CountTimer
		
			Thread.currentThread().setUncaughtExceptionHandler(
									new OutageViewerCrashHandler(this));
						
						// Later handed to CountTimer as intentExtras, with the member separator,
						// position, alerts and meter data.
						requestParams = new HashMap();
					requestParams.put("mbrsep", memberSep);
					requestParams.put("position", position);
					requestParams.put("Alerts", alerts);
					requestParams.put("metrDtsData", metrDtsData);
					
					Display display = getWindowManager().getDefaultDisplay();
			        int width = display.getWidth();
			        int height = display.getHeight();
					webView = (WebView) findViewById(R.id.webview);
					
						webView.getSettings().setJavaScriptEnabled(true);					
					
					// All WebView settings, the page load, the client and the sessionKey lookup
					// share one try. A failure on any line skips everything after it, with offline
					// mode then turned on below.
					try {
						webView.getSettings().setPluginState(WebSettings.PluginState.ON);
						webView.getSettings().setUseWideViewPort(true);

						webView.getSettings().setBuiltInZoomControls(true);
		                webView.getSettings().setSupportZoom(true); 
		                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		                webView.getSettings().setAllowFileAccess(true);
		                webView.getSettings().setDomStorageEnabled(true);
		                
		                webView.getSettings().setJavaScriptEnabled(true);
		                webView.getSettings().setAppCacheEnabled(true);
		                // this turns on cache in the webview
		                
                    webView.loadUrl(sessionManager.getOutageViewerUrl());  
		    	    // Load the URL into WebView instance 
		    		
		    		webView.setWebViewClient
		    			( new OutageWebViewClient(this));
		    	    webView.setScrollBarStyle( View.SCROLLBARS_OUTSIDE_OVERLAY);
					
					   preferences = PreferenceManager.getDefaultSharedPreferences(this);
						
					   sessionKey = preferenceStore.getPrefLocations();
					}
					catch (Exception e)
					{}

					   // A non-null sessionKey leaves offline mode off whatever it was before; a
					   // null one turns it on.
					   if (sessionKey != null)
					  {
						  AppConfig2.userId = sessionKey;
						  if (AppConfig2.offlineMode)
							          AppConfig2.offlineMode = false;
						  else AppConfig2.offlineMode = false;
					  }
					   else AppConfig2.offlineMode = true;
					
						 // Shares the map, preferences and locations value with CountTimer after
						 // the offline decision is made.
						 intentExtras = requestParams;
					 sharedPreferences = preferences;
					
					 locationsData = sessionKey;
	}

		@Override
		protected void onRestart(){
			super.onRestart();
		}
		
	   @Override
		protected void onResume()
		{
			super.onResume();
			// Points the shared activity field back at this screen whenever it returns to the
			// front.
			activity = this;
		}
}
