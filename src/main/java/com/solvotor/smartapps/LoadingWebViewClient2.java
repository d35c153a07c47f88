/*
 * WebView client that shows a progress dialog while a page loads and removes it when loading
 * finishes, an SSL error arrives, or 20 seconds pass. The dialog and its timeout Handler are
 * fields on host.outer, so the callbacks here and DismissDialogTask2 all act on the same pair.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotor.smartapps.ui.DialogHelper;

class LoadingWebViewClient2 extends WebViewClient {

	final OutagePopupClickListener host;
	int loadCount = 0;

	LoadingWebViewClient2(OutagePopupClickListener host) {
		this.host = host;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Nulling the field lets the next onPageStarted create a fresh dialog.
		if (host.outer.progressDialog != null) {
			host.outer.progressDialog.dismiss();
			host.outer.progressDialog = null;
		}
		// Drops the pending 20-second timeout so it does not fire after the page is done.
		if (host.outer.handler != null) {
			host.outer.handler.removeCallbacksAndMessages(null);
		}
		host.outer.handler = null;
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Only one dialog exists at a time; redirects and follow-up loads reuse the one already
		// shown.
		if (host.outer.progressDialog == null) {
			host.outer.progressDialog = new ProgressDialog(host.outer.getActivity());
			host.outer.progressDialog.setMessage("Loading...");
			host.outer.progressDialog.show(); // show progress dialog at begin of
												// URL loading
		}
		// Any earlier timeout is cancelled, so the 20000 ms always counts from the latest page
		// start.
		if (host.outer.handler != null) {
			host.outer.handler.removeCallbacksAndMessages(null);
		}
		host.outer.handler = new Handler();
		host.outer.handler.postDelayed(new DismissDialogTask2(this), 20000);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link opens in this same WebView; returning true tells WebView the app has handled
		// the URL.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The load is cancelled, the spinner hidden, and the untrusted-link dialog shown with the
		// tab title.
		handler.cancel();
		if (host.outer.progressDialog != null) {
			host.outer.progressDialog.dismiss();
		}
		DialogHelper dialogs = new DialogHelper();
		dialogs.showUntrustedLinkReplaceDialog(host.outer.tabTitle,
				host.outer.getActivity(), host.outer.dialog);
	}
}
