/*
 * Shows a progress dialog on the outage viewer fragment while its WebView loads a page, and
 * removes it when the page finishes, with a delayed DismissDialogTask as a timeout fallback. The
 * dialog and the handler holding that task live on the fragment and are shared with
 * DismissDialogTask. Links open inside the same WebView, and an SSL error cancels the load and
 * shows an untrusted-link dialog.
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

class LoadingWebViewClient extends WebViewClient {
	int attempts = 0;
	final OutageViewerFragment fragment;
	
	LoadingWebViewClient(OutageViewerFragment outageviewerfragment) {
		super();
		fragment = outageviewerfragment;
	}
	
	public void onPageFinished(WebView view, String s) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		// The pending timeout is removed with the handler, so it cannot dismiss a later page's
		// dialog.
		if (fragment.handler != null) {
			fragment.handler.removeCallbacksAndMessages(null);
		}
		fragment.handler = null;
		super.onPageFinished(view, s);
	}
	
	public void onPageStarted(WebView view, String s, Bitmap bitmap) {
		// A dialog is created only when none is set, so several page starts before a finish share
		// one dialog and one timeout.
		if (fragment.loadingDialog == null) {
			fragment.loadingDialog = new ProgressDialog(fragment.getActivity());
			fragment.loadingDialog.setMessage("Loading...");
			fragment.loadingDialog.show();
			fragment.handler = new Handler();
			
			// Dismiss the dialog after 20 seconds in case the page never finishes
			fragment.handler.postDelayed(new DismissDialogTask(this), 20000L);
		}
		super.onPageStarted(view, s, bitmap);
	}
	
	public void onReceivedSslError(WebView webView, SslErrorHandler sslerrorhandler, SslError sslerror) {
		sslerrorhandler.cancel();
		(new DialogHelper()).showUntrustedLinkDialog(fragment.settings.getOutageViewerUrl(), fragment.getActivity());
	}
	
	public boolean shouldOverrideUrlLoading(WebView webView, String s) {
		webView.loadUrl(s);
		return true;
	}
}
