/*
 * Starts a RequestTask for the account info screen when the estimate-bill details screen's view is
 * clicked, passing that screen and its tracking parameters.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

import com.solvotor.smartapps.ui.RequestTask;

class AccountInfoFetchListener implements View.OnClickListener {

	// Member variables
	final EstimateBillDtls_xlarge detailsScreen;

	// Constructor
	AccountInfoFetchListener(EstimateBillDtls_xlarge detailsScreen) {

		this.detailsScreen = detailsScreen;

	}

	@Override
	public void onClick(View view) {

		// The field is static, so this value is shared by every RequestTask and is set before the
		// new task is built.
		RequestTask.screen = "AccountInfo";
		new RequestTask(detailsScreen, detailsScreen.trackingParams).execute(0L);

	}

}
