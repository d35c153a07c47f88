/*
 * Opens the outage map popup for the account item at the fragment's selectedPosition. Each click
 * builds a new untitled, non-cancelable dialog whose WebView loads the outage viewer URL with a
 * locations parameter added. It wires the close button to ClosePopupClickListener, which dismisses
 * the same dialog through the fragment's fields. The dialog, the WebView and the built URL in
 * tabTitle are stored on AccountInfoFragment so that other handlers can reach them.
 */
package com.solvotor.smartapps;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;


class OutagePopupClickListener implements View.OnClickListener
  {

    final AccountInfoFragment outer;

	OutagePopupClickListener(AccountInfoFragment accFrag)
	{
		outer = accFrag;
	}

	@Override
	public void onClick(View view) {
       
      // custom dialog
		outer.dialog = new Dialog(outer.getActivity());
		outer.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		outer.dialog.setContentView(R.layout.outage_popup);
	    outer.webView = (WebView) outer.dialog.findViewById(R.id.webview);
	    outer.webView.getSettings().setJavaScriptEnabled(true);
		outer.dialog.setCancelable(false);//disabling back key press
	 
		Button dialogClose = (Button) outer.dialog.findViewById(R.id.closePop);
		// if button is clicked, close the custom dialog
		dialogClose.setOnClickListener(new ClosePopupClickListener(this));
	 
		try {
			StringBuffer sb = new StringBuffer();
			outer.tabTitle = outer.appState.getOutageViewerUrl();
			// The separator depends on whether the base URL already has a query: "viewer?id=3"
			// becomes "viewer?id=3&locations=" and "viewer" becomes "viewer?locations=". The
			// selected item's category is then appended.
			if (outer.tabTitle.toLowerCase().contains("?")){
				sb.append(outer.appState.getOutageViewerUrl() + "&locations=");
			}else{
				sb.append(outer.appState.getOutageViewerUrl() + "?locations=");
			}
			sb.append(outer.dataCache.getItems().get(outer.selectedPosition).getCategory());
			outer.tabTitle = sb.toString();
			outer.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			outer.webView.getSettings().setUseWideViewPort(true);
			outer.webView.getSettings().setBuiltInZoomControls(true);
			outer.webView.getSettings().setSupportZoom(true);
			outer.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			outer.webView.getSettings().setAllowFileAccess(true);
			outer.webView.getSettings().setDomStorageEnabled(true);
			outer.webView.getSettings().setJavaScriptEnabled(true);
			outer.webView.getSettings().setAppCacheEnabled(true);
			outer.webView.loadUrl(outer.tabTitle);
			// The URL is built and loaded inside the try block. If any step throws, the error is
			// logged and the dialog still opens, possibly with an empty WebView.
			outer.webView.setWebViewClient(new LoadingWebViewClient2(this));
			outer.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	
		}
	
		catch (Exception e) {
			e.printStackTrace();
		}
		outer.dialog.show();
	 
	}

  }
