/*
 * Starts a RequestTask for the estimatebill screen when clicked, using the details screen and its
 * tracking parameters.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

import com.solvotor.smartapps.ui.RequestTask;

class EstimateBillFetchListener implements View.OnClickListener {

	// Member variables
	final EstimateBillDtls_xlarge detailsScreen;

	// Constructor
	EstimateBillFetchListener(EstimateBillDtls_xlarge detailsScreen) {

		this.detailsScreen = detailsScreen;

	}

	@Override
	public void onClick(View view) {

		// The static screen field is shared by all RequestTask instances, so it must be set before
		// execute.
		RequestTask.screen = "estimatebill";
		new RequestTask(detailsScreen, detailsScreen.trackingParams).execute();

	}

}
