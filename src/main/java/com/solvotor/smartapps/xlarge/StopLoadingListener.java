package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * Stops the screen's web view loading its current page when clicked.
 */
class StopLoadingListener implements View.OnClickListener {

	// Member variables
	final CustomWebPage_xlarge pageScreen;

	// Constructor
	StopLoadingListener(CustomWebPage_xlarge pageScreen) {

		this.pageScreen = pageScreen;

	}

	@Override
	public void onClick(View clickedButton) {

		// Stop loading the current web page
		pageScreen.webView.stopLoading();

	}

}
