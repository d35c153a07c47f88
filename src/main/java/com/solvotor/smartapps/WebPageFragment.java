/*
 * Shows the session's custom web URL in a WebView under a header with a title and close, back and
 * forward controls. onCreate fetches the AppConfig session. onViewCreated configures the WebView,
 * copies the arguments into fields and paramsMap, resets the step counters and looks up the header
 * views. It then starts loading and attaches StopLoadingClickListener, BackClickListener,
 * ForwardClickListener and PageWebViewClient, which read and change this fragment's
 * package-visible fields. getView is overridden to return fallbackView when the fragment has no
 * view.
 */
package com.solvotor.smartapps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppConfig;

import java.util.HashMap;

public class WebPageFragment extends android.support.v4.app.Fragment{

	AppConfig session;
	WebView webView;
	String[] urls;
	HashMap paramsMap;
	/**
	 * Count of pages the back button can return to, kept by the back/forward listeners and
	 * PageWebViewClient; the back button shows only while it is above 0.
	 */
	public int backSteps=0;
	/**
	 * Count of pages the forward button can reach; the back listener raises it and the forward
	 * listener lowers it.
	 */
	public int forwardSteps=0;
	TextView titleView;
	ImageView closeButton;
	ImageView backButton;
	ImageView forwardButton;
	/**
	 * Set by the back/forward listeners so their page load is not counted as a new back step;
	 * PageWebViewClient clears it after each finished page.
	 */
	public boolean navigatedByButton;
	public String extraData=null;
	public String metricsData;
	public String profileData;
	public String eBillData;
	public String alertsData=null;
	/**
	 * Finished page loads since onViewCreated; the first finish sees 0 and adds no back step.
	 */
	public int pageLoadCount=0;
	String memberSeparator=null;
	int position=0;
	String accountInfo=null;
	String viewMyBill=null;
	String paymentHistory=null;
	SharedPreferences prefs=null;
    /**
     * Returned by getView() when the fragment's own view is null.
     */
    private View fallbackView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customwebpage, container,false);
        return view;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so session is already set when the view code and
        // PageWebViewClient read it.
        session = AppConfig.getInstance();
        // ADJUST_PAN pans the window when the soft keyboard opens instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view,savedInstanceState);
		webView = (WebView)view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // If one settings call throws, the remaining calls in this block are skipped, but view
        // setup goes on.
        try{
	    	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    	webView.getSettings().setUseWideViewPort(true);
	    	webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	    	webView.getSettings().setBuiltInZoomControls(true);
	    	webView.getSettings().setSupportZoom(true);
	    	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    	webView.getSettings().setAllowFileAccess(true); 
		    webView.getSettings().setDomStorageEnabled(true); 
		    webView.getSettings().setJavaScriptEnabled(true);
		    webView.getSettings().setAppCacheEnabled(true);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        // Resets two static flags of the auto-pay fragments whenever this page's view is created.
        AutoPayCreditCardFragment.autoPayEnabled=false;
	    AutoPayEcheckFragment.fetchOnStart=false;
	try {
		// A SecurityException from installing the handler is ignored.
		Thread.currentThread().setUncaughtExceptionHandler(new SilentExceptionHandler3(this));
	}catch(SecurityException se) {
	}
	        Bundle bundle = getArguments();
	        // Without arguments the fields keep their defaults: null strings and position 0.
	        if(bundle != null){
	        	paymentHistory=bundle.getString("PaymentHistory");
	        	viewMyBill=bundle.getString("viewmybill");
	        	memberSeparator=bundle.getString("mbrsep");
	        	position=bundle.getInt("position");
	        	accountInfo=bundle.getString("AccountInfo");
	        	alertsData=bundle.getString("Alerts");
	        	metricsData=bundle.getString("metrDtsData");
	        	profileData=bundle.getString("actPrflData");
	        	eBillData=bundle.getString("eBillData");
	        }
	        // Raw HashMap holding the same values under the argument keys, so position is boxed to
	        // an Integer.
	        paramsMap= new HashMap();
	        paramsMap.put("mbrsep",memberSeparator); 
	        paramsMap.put("position",position );
	        paramsMap.put("Alerts",alertsData); 
	        paramsMap.put("metrDtsData",metricsData ); 
	        paramsMap.put("viewmybill",viewMyBill );
	        paramsMap.put("PaymentHistory",paymentHistory ); 
	        paramsMap.put("actPrflData",profileData );
	        paramsMap.put("eBillData",eBillData );
		// Reset on each view creation, so a recreated view starts with both navigation buttons
		// hidden and the first page uncounted.
		backSteps=0;
		forwardSteps=0;
		pageLoadCount=0;
		urls=new String[1];
		// Same URL that is loaded below.
		urls[0] = session.getCustomWebUrl();
		navigatedByButton=false;
		RelativeLayout header = (RelativeLayout)getView().findViewById(R.id.label);
		
        webView.getSettings().setJavaScriptEnabled(true);
        // This fixed user agent string is sent for every request this WebView makes.
        String customUserAgent = "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";
		webView.getSettings().setUserAgentString(customUserAgent);
		// These are looked up through getView(), so they come from fallbackView when super.getView() returns
		// null.
		titleView=(TextView)getView().findViewById(R.id.title);
		closeButton=(ImageView)getView().findViewById(R.id.close);
		backButton=(ImageView)getView().findViewById(R.id.back);
		forwardButton=(ImageView)getView().findViewById(R.id.forth);
		// Both start hidden; PageWebViewClient shows them once their counts rise above 0.
		backButton.setVisibility(View.INVISIBLE);
		forwardButton.setVisibility(View.INVISIBLE);
		final ProgressBar progressBar = (ProgressBar)getView().findViewById(R.id.progressBar1);
		try {
			// A missing URL or a failed load is logged, and the listeners and client below are still attached.
			String url = session.getCustomWebUrl();
			if (url == null) {
				Log.w("WebPageFragment", "No custom web URL is stored");
			} else {
				webView.loadUrl(url);
			}
		} catch (Exception e) {
			Log.e("WebPageFragment", "Could not load the custom web URL", e);
		}
		
		closeButton.setOnClickListener(new StopLoadingClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		
		// The client is attached after loadUrl has been called for the first page.
		webView.setWebViewClient(new PageWebViewClient(this,progressBar));
		
	}
   
   // Falls back to the kept view when the fragment has none attached.
   @Override
   public View getView() {
   	  View view=super.getView();
   	  if (view==null){
   		  return this.fallbackView;
   	  }
   	  else{
   		  return view;
   	  }
     }
}
