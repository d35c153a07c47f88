/*
 * OK-button handler for the reset dialog. When the activity's resultMessage contains "Successful",
 * it sets AppConfig2.loggedIn and opens AcctListActvity; a null message is swallowed.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;
import android.content.Intent;

class ResetSuccessListener implements DialogInterface.OnClickListener {
	

	final ResetPasswordListener parent;

	ResetSuccessListener(final ResetPasswordListener parent) {
		this.parent = parent;
	}
		
	public void onClick(DialogInterface dialog, int v) {
 		try {
 			if (parent.activity.resultMessage.contains("Successful")) {
 				AppConfig2.loggedIn = true;
 				
 				Intent intent = new Intent(parent.activity, com.solvotor.smartapps.AcctListActvity.class);
 				parent.activity.startActivity(intent);
 			}
		} catch (NullPointerException ex) {}
    }
}
