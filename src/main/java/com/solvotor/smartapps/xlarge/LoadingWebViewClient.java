/*
 * Web view client for the outage popup over the account list. It keeps navigation inside the view,
 * shows a "Loading..." dialog for each page, and hides it when the page finishes, after a
 * 20-second timeout, or on an SSL error. The dialog and its timeout Handler are fields of the
 * account list activity, so anything else using those fields shares them.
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

class LoadingWebViewClient extends WebViewClient{
	
	final AccListOutagePopupListener host;
	int loadCount = 0;
	LoadingWebViewClient(AccListOutagePopupListener gotHost){
		
		host = gotHost;
		
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    // Loading here and returning true keeps every link inside this web view.
	    view.loadUrl(url);
	    
	    return true; // then it is not handled by default action
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		if (host.accList.progressDialog == null)
		{
			host.accList.progressDialog = new ProgressDialog(host.accList);
			host.accList.progressDialog.setMessage("Loading...");
			host.accList.progressDialog.show();
			
		}
		
		// Every page start replaces any pending dismiss with a new one after 20000 ms, even when
		// the dialog already existed.
		if (host.accList.handler != null)
		{
			host.accList.handler.removeCallbacksAndMessages(null);
		}
		// A new Handler binds to the Looper of the calling thread, which is the UI thread for
		// these callbacks.
		host.accList.handler = new Handler();
		
		// dismiss the progress dialog if the page takes too long
		host.accList.handler.postDelayed(new DismissProgressRunnable(this), 20000);
		
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		if (host.accList.progressDialog != null)
		{
			host.accList.progressDialog.dismiss();
			host.accList.progressDialog = null;
		}
		
		if (host.accList.handler != null)
		{
			host.accList.handler.removeCallbacksAndMessages(null);
		}
		host.accList.handler = null;
		
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onReceivedSslError(WebView wv, SslErrorHandler sslHandler, SslError e) {
		
		// Cancelling stops the load. The dialog is dismissed, but its field stays set.
		sslHandler.cancel();
		if (host.accList.progressDialog != null)
		{
			host.accList.progressDialog.dismiss();
		}
		 
		new DialogHelper().showUntrustedLinkReplaceDialog(host.accList.buildOutageUrl(), host.accList, host.accList.outageDialog);
		
	}
}
