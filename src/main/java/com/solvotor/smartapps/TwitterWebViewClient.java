/*
 * Keeps link navigation inside the Twitter fragment's WebView, and cancels pages whose SSL
 * certificate check fails.
 */
package com.solvotor.smartapps;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotor.smartapps.ui.DialogHelper;

class TwitterWebViewClient extends WebViewClient {

    final TwitterFragment twitterFrag;


    TwitterWebViewClient( TwitterFragment twitterFrag ) {
        this.twitterFrag = twitterFrag;
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // The load is cancelled before the dialog names the configured Twitter address.
        handler.cancel();
        new DialogHelper().showUntrustedLinkDialog(twitterFrag.apiConfig.getTwitter(), twitterFrag.getActivity());

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading here and returning true keeps every clicked link in this WebView.
        view.loadUrl(url);
        return true;
    }

}
