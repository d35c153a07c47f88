package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotor.smartapps.ui.DialogHelper;

/**
 * Shows a progress dialog while a page loads. All dialog and handler state lives on owner.host.
 */
class ProgressWebViewClient extends WebViewClient {
	
	
	final OutagePopupListener owner;
	int errorCount = 0;
	
	ProgressWebViewClient(OutagePopupListener owner) {

		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
		if (owner.host.progressDialog != null) {
			
			owner.host.progressDialog.dismiss();
			owner.host.progressDialog = null;
		}
		owner.host.handler = null;

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted (WebView view, String url, Bitmap favicon) {
		
		super.onPageStarted(view, url, favicon);

		// Creates a dialog only when none is open, so repeated page starts share one dialog.
		if (owner.host.progressDialog == null) {
			
			owner.host.progressDialog = new ProgressDialog(owner.host.l());
    		owner.host.progressDialog.setMessage("Loading...");    		
    		owner.host.progressDialog.show();
		}
		
		// Each page start posts a DismissProgressRunnable after 20000 ms (20 s). onPageFinished
		// only nulls the reference and does not remove runnables already posted.
		owner.host.handler = new Handler();
		owner.host.handler.postDelayed( new DismissProgressRunnable(this), 20000L );
	}
	
	@Override
	public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
		
		// Cancels the load instead of proceeding past the certificate error, then shows the error
		// dialog.
		handler.cancel();
				
		if (owner.host.progressDialog != null) owner.host.progressDialog.dismiss();

		new DialogHelper().showErrorDialog( owner.host.getPayload(), owner.host.l(), owner.host.position);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    // Every navigation is loaded into this same WebView.
	    view.loadUrl(url);
	    return true;
	}
}
