/*
 * Opens the ForgotPassword activity from the EmailPassword screen when the clicked view fires,
 * with no extras in the intent.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.view.View;

class ForgotPasswordListener implements View.OnClickListener {
	
	
	final EmailPassword activity;

	ForgotPasswordListener(final EmailPassword activity) {

		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent(activity, com.solvotor.smartapps.ForgotPassword.class);
		activity.startActivity(intent);
	}
}
