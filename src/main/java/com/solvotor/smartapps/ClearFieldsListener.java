/*
 * Empties every input on the EmailPassword form, clears resetRequested and puts focus back on the
 * user ID field.
 */
package com.solvotor.smartapps;

import android.view.View;

class ClearFieldsListener implements View.OnClickListener {
	
	
	final EmailPassword activity;

	ClearFieldsListener(final EmailPassword activity) {

		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		activity.userIdInput.setText(null);
		activity.email1Input.setText(null);
		activity.confirmEmail1Input.setText(null);
		activity.email2Input.setText(null);
		activity.confirmEmail2Input.setText(null);
		activity.passwordInput.setText(null);
		activity.confirmPasswordInput.setText(null);
		activity.ssnInput.setText(null);
		activity.hintInput.setText(null);
		
		// Cleared so no earlier pass of the reset checks stays flagged for the emptied form.
		activity.resetRequested = false;
		activity.userIdInput.requestFocus();
	}	
}
