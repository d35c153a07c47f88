/*
 * Shows the configured Twitter page in a WebView, with links kept inside it by
 * TwitterWebViewClient. onCreate loads apiConfig, which onCreateView then reads for the URL.
 * onCreateView also swaps in TwitterCrashHandler as the thread's uncaught-exception handler and
 * records the previous one. onDestroyView puts the previous handler back, so the two calls must
 * pair up on the same thread.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotor.smartapps.data.AppConfig;

public class TwitterFragment extends android.support.v4.app.Fragment {
	WebView webView;

	private final String baseUrl = AppConfig2.soapNamespace;
	public String pendingUrl = null;
	boolean isPageLoaded = false;
	boolean isRefreshing = false;
	boolean isVisible = false;

	/**
	 * Set in onCreate; TwitterWebViewClient also reads it for the URL in its SSL dialog.
	 */
	AppConfig apiConfig;

	String savedUrl = null;
	String savedTitle = null;
	String savedMessage = null;

	private Thread.UncaughtExceptionHandler previousExceptionHandler;

	/**
	 * Kept so onDestroyView can tell whether the handler is still the one installed here.
	 */
	private Thread.UncaughtExceptionHandler installedExceptionHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.twitter, container, false);
		webView = (WebView) rootView.findViewById(R.id.webview);
		WebViewClient webViewClient = new TwitterWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		// JavaScript is enabled before the try, so it stays on even if a later setting throws.
		webView.getSettings().setJavaScriptEnabled(true);

		// A failure in any setting, the load or the handler swap is printed, and the view is
		// returned anyway.
		try {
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

			webView.loadUrl(apiConfig.getTwitter());

			AutoPayCreditCardFragment.autoPayEnabled = false;
			AutoPayEcheckFragment.fetchOnStart = false;

			// Replaces this thread's handler with one that passes every uncaught exception to the
			// default handler. A SecurityException while installing it is ignored.
			try {
				previousExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
				installedExceptionHandler = new TwitterCrashHandler(this);
				Thread.currentThread().setUncaughtExceptionHandler(installedExceptionHandler);
			} catch (SecurityException e) {
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The previous handler is restored only if this fragment's handler is still current, so a
		// handler set later by other code is not overwritten.
		if (installedExceptionHandler != null && Thread.currentThread().getUncaughtExceptionHandler() == installedExceptionHandler) {
			Thread.currentThread().setUncaughtExceptionHandler(previousExceptionHandler);
		}
		// Clearing both fields makes a second call without a new onCreateView do nothing.
		installedExceptionHandler = null;
		previousExceptionHandler = null;
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiConfig = AppConfig.getInstance();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		try {
			// Any failure here is ignored, including a null action bar.
			if (AppConfig2.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception exception) {
		}
	}

}
