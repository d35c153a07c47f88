/*
 * Web client for FacebookFragment's WebView: it refuses pages with certificate errors and warns
 * the user, and it loads clicked links in the same view.
 */
package com.solvotor.smartapps;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotor.smartapps.ui.DialogHelper;

class FacebookWebViewClient extends WebViewClient {

	final FacebookFragment fragment;

	FacebookWebViewClient(FacebookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
		// The load is cancelled before the dialog opens, and the dialog is given the app state's
		// Facebook address rather than the failing URL.
		handler.cancel();
		DialogHelper dialogHelper = new DialogHelper();
		dialogHelper.showUntrustedLinkDialog(this.fragment.appState.getFacebook(), this.fragment.getActivity());

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link is loaded in this same WebView instead of being handed to another app.
		view.loadUrl(url);
		return false;
	}
}
