/*
 * WebView client for the Twitter screen that keeps link navigation inside the same WebView and
 * refuses to load pages that raise SSL errors.
 */
package com.solvotor.smartapps.xlarge;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvotor.smartapps.ui.DialogHelper;

class TwitterWebViewClient extends WebViewClient {

    final MenuTwitter_xlarge activity;

    TwitterWebViewClient(MenuTwitter_xlarge activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Cancel the request
        handler.cancel();
        // After the request is cancelled, the untrusted-link dialog is shown with the session's
        // Twitter value.
        new DialogHelper().showUntrustedLinkDialog(activity.sessionManager.getTwitter(), activity);
    }

    // Loads links in this WebView instead of the system default browser
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
        view.loadUrl(newUrl);
        // Returning true tells the WebView that this method has handled the navigation itself.
        return true;
    }
}
