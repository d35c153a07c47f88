/*
 * Web view client for the outage viewer. It keeps links inside the view, shows a "Loading..."
 * dialog when a page starts and none is showing, and dismisses it when the page finishes or after
 * 20 seconds.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotor.smartapps.ui.DialogHelper;

class OutageWebViewClient extends WebViewClient{
	
	final OutageViewer_xlarge host;
	int loadCount = 0;
	OutageWebViewClient(OutageViewer_xlarge gotHost){
		
		host = gotHost;
		
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    view.loadUrl(url);
	    return true; // then it is not handled by default action
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		// The timeout is posted only together with a new dialog, so a page that starts while a
		// dialog exists keeps the first deadline.
		if (host.progressDialog == null)
		{
			host.progressDialog = new ProgressDialog(host);
			host.progressDialog.setMessage("Loading...");
			host.progressDialog.show();
			
			host.handler = new Handler();
			
			// dismiss the progress dialog if the page takes too long
			host.handler.postDelayed(new DismissDialogRunnable(this), 20000);
		}
		
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		if (host.progressDialog != null)
		{
			host.progressDialog.dismiss();
			host.progressDialog = null;
		}
		
		// Removing the callbacks cancels the pending timeout, so it cannot fire during a later
		// page.
		if (host.handler != null)
		{
			host.handler.removeCallbacksAndMessages(null);
		}
		host.handler = null;
		
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onReceivedSslError(WebView wv, SslErrorHandler sslHandler, SslError e) {
		
		// The load is cancelled and the dialog is left as it is. The helper receives the
		// configured outage viewer URL.
		sslHandler.cancel();
		
		new DialogHelper().showUntrustedLinkDialog(host.sessionManager.getOutageViewerUrl(), host);
		
		}
}
