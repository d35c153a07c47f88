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
 * Shows a progress dialog while a page loads. All dialog and handler state lives on owner.owner.
 */
class ProgressWebViewClient extends WebViewClient {
	
	
	final OutagePopupListener owner;
	int errorCount = 0;
	
	ProgressWebViewClient(OutagePopupListener owner) {

		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
		// Clearing progressDialog lets the next onPageStarted create a new one, and removing the
		// handler's callbacks cancels the pending 20-second dismiss.
		if (owner.owner.progressDialog != null) {
			
			owner.owner.progressDialog.dismiss();
			owner.owner.progressDialog = null;
		}
		if (owner.owner.handler != null) {
			owner.owner.handler.removeCallbacksAndMessages(null);
		}
		owner.owner.handler = null;

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted (WebView view, String url, Bitmap favicon) {
		
		super.onPageStarted(view, url, favicon);

		// A load that starts again before the previous one finishes reuses the dialog already
		// showing.
		if (owner.owner.progressDialog == null) {
			
			owner.owner.progressDialog = new ProgressDialog(owner.owner.getActivity());
    		owner.owner.progressDialog.setMessage("Loading...");    		
    		owner.owner.progressDialog.show();
		}
		
		// Each page start replaces any pending DismissProgressRunnable with a new one after
		// 20000 ms (20 s). onPageFinished removes it too.
		if (owner.owner.handler != null) {
			owner.owner.handler.removeCallbacksAndMessages(null);
		}
		owner.owner.handler = new Handler();
		owner.owner.handler.postDelayed( new DismissProgressRunnable(this), 20000L );
	}
	
	@Override
	public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
		
		// cancel() stops the load rather than continuing past the certificate error; the dialog is
		// dismissed, but progressDialog is not set to null here.
		handler.cancel();
				
		if (owner.owner.progressDialog != null) owner.owner.progressDialog.dismiss();

		new DialogHelper().showUntrustedLinkReplaceDialog( owner.owner.getPopupUrl(), owner.owner.getActivity(), owner.owner.outageDialog);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    // Every link is loaded inside this WebView; returning true tells the WebView the URL was
	    // handled here.
	    view.loadUrl(url);
	    return true;
	}
}
