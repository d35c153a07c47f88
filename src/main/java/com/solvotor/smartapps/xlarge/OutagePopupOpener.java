/*
 * On click, builds a title-less, non-cancelable dialog that holds a WebView and a close button,
 * builds the outage viewer URL for the selected location, configures and loads the WebView, then
 * shows the dialog. The dialog, web view, button and URL are stored on the owner, where
 * OutagePopupWebViewClient, OutagePopupCloseListener and OutagePopupTimeout reach them through
 * this opener's owner field.
 */
package com.solvotor.smartapps.xlarge;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.solvotor.smartapps.R;

class OutagePopupOpener implements View.OnClickListener
{
	final ReportOutage_xlarge owner;

	OutagePopupOpener(final ReportOutage_xlarge owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View view)
	{
		owner.dialog = new Dialog(owner);
		owner.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		owner.dialog.setContentView(R.layout.outage_popup);
		owner.webView = (WebView) owner.dialog.findViewById(R.id.webview);
		owner.webView.getSettings().setJavaScriptEnabled(true);
		owner.dialog.setCancelable(false);
		owner.outageButton = (Button) owner.dialog.findViewById(R.id.closePop);
		// The close listener gets this opener so it can reach the owner's dialog and progress
		// fields.
		owner.outageButton.setOnClickListener(new OutagePopupCloseListener(this));

		try
		{
			// Build the outage map URL for the selected location
			final StringBuffer buffer = new StringBuffer();

			owner.outageUrl = owner.sessionManager.getOutageViewerUrl();

			// The separator depends on whether the base URL already carries a query: "viewer?id=1"
			// becomes "viewer?id=1&locations=", and "viewer" becomes "viewer?locations=".
			if (owner.outageUrl.toLowerCase().contains("?"))
				buffer.append(owner.sessionManager.getOutageViewerUrl() + "&locations=");
			else
				buffer.append(owner.sessionManager.getOutageViewerUrl() + "?locations=");

			// The location is the category of the item at owner.position, the same value the SOAP
			// tasks send.
			buffer.append(owner.configManager.getItems().get(owner.position).getCategory());

			owner.outageUrl = buffer.toString();

			owner.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			owner.webView.getSettings().setUseWideViewPort(true);
			owner.webView.getSettings().setBuiltInZoomControls(true);
			owner.webView.getSettings().setSupportZoom(true);
			owner.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			owner.webView.getSettings().setAllowFileAccess(true);
			owner.webView.getSettings().setDomStorageEnabled(true);
			owner.webView.getSettings().setJavaScriptEnabled(true);
			owner.webView.getSettings().setAppCacheEnabled(true);
			owner.webView.loadUrl(owner.outageUrl);
			// This client shows and dismisses the loading dialog and arms the 20-second timeout
			// for page loads.
			owner.webView.setWebViewClient(new OutagePopupWebViewClient(this));
			owner.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		}
		catch (final Exception e)
		{
			// If building or loading the URL fails, the error is logged and toasted, but the
			// dialog below is still shown.
			Log.e("OutagePopupOpener", "Could not build or load the outage map URL", e);
			Toast.makeText(owner, "Unable to load the outage map.", Toast.LENGTH_LONG).show();
		}

		owner.dialog.show();
	}
}
