/*
 * On a dialog click, opens a dialog holding a WebView with the outage page, but only when appState
 * reports the outage viewer as 1 and has an outage viewer URL. The dialog, its WebView and its
 * close button are stored on the owning AccountListFragment. The close button's listener and the
 * page's WebViewClient are both built from this listener.
 */
package com.solvotor.smartapps;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Shows an outage popup dialog with a WebView if there is an active outage.
 */
class OutagePopupListener implements DialogInterface.OnClickListener {
    final AccountListFragment owner;
    OutagePopupListener(AccountListFragment fragment) { this.owner = fragment; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.appState.getOutageViewerEnabled() == 1 && owner.appState.getOutageViewerUrl() != null) {
            owner.outageDialog = new Dialog(owner.getActivity());
            owner.outageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            owner.outageDialog.setContentView(R.layout.outage_popup);
            owner.outageWebView = (WebView) owner.outageDialog.findViewById(R.id.webview);
            owner.outageWebView.getSettings().setJavaScriptEnabled(true);
            // Back presses and outside touches do not close the dialog, so closing depends on the
            // closePop button's listener.
            owner.outageDialog.setCancelable(false);

            owner.closeButton = (Button) owner.outageDialog.findViewById(R.id.closePop);
            owner.closeButton.setOnClickListener(new DialogDismissClickListener(this));

            // A failure while setting up the WebView is printed, and the dialog is still shown
            // below.
            try {
                owner.outageWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                owner.outageWebView.getSettings().setUseWideViewPort(true);
                owner.outageWebView.getSettings().setBuiltInZoomControls(true);
                owner.outageWebView.getSettings().setSupportZoom(true);
                owner.outageWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                owner.outageWebView.getSettings().setAllowFileAccess(true);
                owner.outageWebView.getSettings().setDomStorageEnabled(true);
                owner.outageWebView.getSettings().setJavaScriptEnabled(true);
                owner.outageWebView.getSettings().setAppCacheEnabled(true);
                // The page comes from owner.getPopupUrl(), not directly from the outage viewer URL
                // checked above.
                owner.outageWebView.loadUrl(owner.getPopupUrl());
                owner.outageWebView.setWebViewClient(new ProgressWebViewClient(this));
                owner.outageWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            } catch (Exception ex) { ex.printStackTrace(); }

            owner.outageDialog.show();
        }
    }
}
