/*
 * Shows the outage viewer page in a WebView. onCreate gets the AppConfig singleton, sets pan input
 * mode and may hide the action bar. onViewCreated attaches a LoadingWebViewClient, turns on
 * JavaScript, zoom, wide viewport, DOM storage and app cache, and loads
 * settings.getOutageViewerUrl(). It then clears two static flags on the AutoPay fragments and
 * installs an OutageExceptionHandler on the current thread.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvotor.smartapps.data.AppConfig;

/**
 * This screen displays the outage viewer page in a web view.
 * 
 */
public class OutageViewerFragment extends android.support.v4.app.Fragment {

	/**
	 * Web view
	 */
	WebView webView;

	AppConfig settings;

	public Handler handler;

	public String pageUrl = null;

	public ProgressDialog loadingDialog = null;

	public String dataString = null;
	String errorText = null;

	int retryCount = 0;
	String statusText = null;
	String lastUrl = null;

	String sessionId = null;
	SharedPreferences prefs = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.outageviewer, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// settings must be set here, since onViewCreated runs later and reads the page URL from
		// it.
		settings =  AppConfig.getInstance();

		// Pan mode shifts the window instead of resizing it when the soft keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {
            // The action bar is hidden only when AppConfig2.osVersion exceeds 3; if there is no
            // action bar, the exception is ignored.
            if (AppConfig2.osVersion > 3)
                getActivity().getActionBar().hide();
        } catch (Exception x) {

        }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		webView = (WebView) view.findViewById(R.id.webview);

		webView.setWebViewClient(new LoadingWebViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);

		// If any setting here throws, the rest of the block is skipped, loadUrl included, and only
		// a stack trace is logged.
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

            webView.loadUrl(settings.getOutageViewerUrl());

		} catch (Exception x) {
			x.printStackTrace();
		}

		// Static flags of two other fragments, cleared each time this view is created.
		AutoPayCreditCardFragment.autoPayEnabled = false;
		AutoPayEcheckFragment.fetchOnStart = false;

		try {
            // OutageExceptionHandler hands each uncaught exception to the thread's group; a
            // SecurityException from installing it is ignored.
            Thread.currentThread().setUncaughtExceptionHandler(new OutageExceptionHandler(this));

		} catch (java.lang.SecurityException x) {
		}

	}
}
