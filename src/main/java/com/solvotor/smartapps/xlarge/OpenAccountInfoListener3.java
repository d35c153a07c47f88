/*
 * Opens the account info screen and passes the member separator and position held in
 * CountTimer.intentExtras. Both entries must be present and position must be an Integer, or
 * building the intent throws.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Intent;
import android.view.View;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;

class OpenAccountInfoListener3 implements  View.OnClickListener

{
	final PaymentArrangements_xlarge activity;
	
	OpenAccountInfoListener3(PaymentArrangements_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	@Override
	public void onClick(final View v) {
		
		Intent intent = new Intent(activity, AccountInfo_xlarge.class);
		intent.putExtra("mbrsep", CountTimer.intentExtras.get("mbrsep").toString());
		intent.putExtra("position", ((Integer) CountTimer.intentExtras.get("position")).intValue());
		activity.startActivity(intent);
		
		}
}
