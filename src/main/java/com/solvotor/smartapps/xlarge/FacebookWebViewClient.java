package com.solvotor.smartapps.xlarge;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotor.smartapps.ui.DialogHelper;

/**
 * A client that holds open a WebView for the Facebook page.
 * This client will spawn a message if any attempt to ssl-protect
 * the connection to Facebook failes.
 */
class FacebookWebViewClient extends WebViewClient {
	
	/**
	 * An internal reference to the Menu activity containing the Facebook WebView.
	 */
	final MenuFacebook_xlarge activity;
	
	/**
	 * Creates a Facebook WebView client for a given activity.
	 * 
	 * @param x The activity containing the Facebook WebView.
	 */
	FacebookWebViewClient(MenuFacebook_xlarge activity) { this.activity = activity; }

	/**
	 * If an ssl error occurs, stop loading entirely.
	 * 
	 * @param view Not used.
	 * @param handler The handler used to cancel the load.
	 * @param error Not used.
	 */
	@ Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		
		// The load is cancelled rather than continued on a certificate error, and only then is the
		// message shown.
		handler.cancel();
		
		(new DialogHelper()).showUntrustedLinkDialog(activity.sessionManager.getFacebook(), activity);
		
	}
	
	/**
	 * Loads every url in the same WebView.
	 * 
	 * @param view The WebView in which to load the content.
	 * @param url The url for the content to load.
	 * @return true.
	 */
	@ Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	
		// Loading into the same view and returning true keeps every link inside this WebView.
		// Links are never handed to another app.
		view.loadUrl(url);
	
		return true;
	
	}
}
