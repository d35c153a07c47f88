/*
 * Manages page loads in the outage popup through state kept on the opener's owner. onPageStarted
 * shows a single loading dialog and arms a 20-second timeout, and onPageFinished dismisses the
 * dialog and cancels the timeout. An SSL error cancels the load, closes the loading dialog and
 * shows a dialog about the URL. Links load inside the same WebView.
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

class OutagePopupWebViewClient extends WebViewClient
{
	final OutagePopupOpener owner;
	int counter = 0;

	OutagePopupWebViewClient(final OutagePopupOpener owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onPageFinished(final WebView view, final String url)
	{
		// Nulling progress lets the next onPageStarted create a new loading dialog.
		if (owner.owner.progress != null)
		{
			owner.owner.progress.dismiss();
			owner.owner.progress = null;
		}

		if (owner.owner.handler != null)
			owner.owner.handler.removeCallbacksAndMessages(null);
		owner.owner.handler = null;
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
	{
		// Reuses an existing dialog, so a chain of redirects or several starts still shows only
		// one.
		if (owner.owner.progress == null)
		{
			owner.owner.progress = new ProgressDialog(owner.owner);
			owner.owner.progress.setMessage("Loading...");
			owner.owner.progress.show();
		}

		// Any earlier timeout is cancelled, so only the latest start's 20000 ms timer remains.
		if (owner.owner.handler != null)
			owner.owner.handler.removeCallbacksAndMessages(null);
		// Dismiss the loading dialog if the page takes too long
		owner.owner.handler = new Handler();
		owner.owner.handler.postDelayed(new OutagePopupTimeout(this), 20000L);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error)
	{
		// cancel stops the load instead of proceeding past the certificate error.
		handler.cancel();

		if (owner.owner.progress != null)
			owner.owner.progress.dismiss();

		final DialogHelper dialogHelper = new DialogHelper();
		dialogHelper.showUntrustedLinkReplaceDialog(owner.owner.outageUrl, owner.owner, owner.owner.dialog);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		// Returning true after loading the URL here keeps navigation inside this WebView.
		view.loadUrl(url);

		return true;
	}
}
