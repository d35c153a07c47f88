/*
 * Drives the toolbar of a CustomWebPage_xlarge web view while pages load. On start, it shows the
 * progress bar and close button when the session settings enable them. On finish, it hides both,
 * sets the back and forward buttons and copies the page title. It shares pageCount, backCount,
 * forthCount and the historyNavigated flag with the screen, and onPageFinished clears that flag
 * after each load. Links load inside the same WebView.
 */
package com.solvotor.smartapps.xlarge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solvotor.smartapps.ui.DialogHelper;

class PageLoadWebViewClient extends WebViewClient {

	// Member variables
	final CustomWebPage_xlarge pageScreen;
	final ProgressBar progressBar;

	PageLoadWebViewClient(CustomWebPage_xlarge pagescreen, ProgressBar progressBar) {

		this.pageScreen = pagescreen;
		this.progressBar = progressBar;

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning false keeps every link inside this WebView instead of handing it to another
		// app.
		return false;

	}

	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);

		progressBar.setVisibility(1);
		// GONE also removes the bar from the layout, not just from sight.
		progressBar.setVisibility(android.view.View.GONE);

		pageScreen.closeButton.setVisibility(View.INVISIBLE);

		try {

			/** Check back button visibility */
			if ((pageScreen.pageCount >= 1) && (!pageScreen.historyNavigated)) {
				// Example: the first page leaves backCount at 0 because pageCount is still 0, and
				// the second raises it to 1 unless the load came from history navigation.
				pageScreen.backCount++;
			}

			// The back button appears only when there is a page to go back to and both session
			// flags equal 1.
			if (pageScreen.backCount > 0 && pageScreen.sessionManager.getCustomWebNavigation() == 1 && pageScreen.sessionManager.getCustomPageNavBar() == 1){
				pageScreen.backButton.setVisibility(android.view.View.VISIBLE);
			}
			else {
				pageScreen.backButton.setVisibility(android.view.View.INVISIBLE); //  4
			}

			pageScreen.pageCount++;

			/** Check forth button visibility */
			if (pageScreen.forthCount > 0 && pageScreen.sessionManager.getCustomWebNavigation() == 1 && pageScreen.sessionManager.getCustomPageNavBar() == 1) {
				pageScreen.forthButton.setVisibility(android.view.View.VISIBLE);
			} else {
				pageScreen.forthButton.setVisibility(View.INVISIBLE);
			}

			// A null title, the literal text null, or a blank title leaves the previous title in
			// place.
			if (view.getTitle() != null && !(view.getTitle().toString().equals("null"))) {
				if (!(view.getTitle().toString().trim().equals(""))) {
					// Set the page title on title bar
					pageScreen.titleView.setText(view.getTitle());
				}
			}
			// The flag is cleared after each load, so the next page counts toward backCount unless
			// the flag is set true again first.
			pageScreen.historyNavigated = false;

		} catch (Exception e) {
			// Do nothing
		}

	}

	public void onPageStarted(WebView view, String url, Bitmap bitmap) {

		super.onPageStarted(view, url, bitmap);

		// The progress bar and the close button each need their own session flag and the nav bar
		// flag to equal 1.
		if (pageScreen.sessionManager.getCustomPageLoadEnabled() == 1 && pageScreen.sessionManager.getCustomPageNavBar() == 1) {
			progressBar.setVisibility(android.view.View.VISIBLE);
		} else {
			progressBar.setVisibility(android.view.View.INVISIBLE);
		}

		if (pageScreen.sessionManager.getCustomPageCloseEnabled() == 1 && pageScreen.sessionManager.getCustomPageNavBar() == 1) {
			pageScreen.closeButton.setVisibility(android.view.View.VISIBLE);
		} else {
			pageScreen.closeButton.setVisibility(android.view.View.INVISIBLE);
		}

	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

		// The default WebViewClient handling cancels the load; the dialog then names the
		// configured custom web URL.
		super.onReceivedSslError(view, handler, error);
		DialogHelper helper = new DialogHelper();
		helper.showUntrustedLinkDialog(pageScreen.sessionManager.getCustomWebUrl(), pageScreen);

	}

}
