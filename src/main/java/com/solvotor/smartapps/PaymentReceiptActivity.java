/*
 * Hosts PaymentReceiptFragment in the paymntConfirmFragment container, passing the launching
 * intent's extras as its arguments, and ignores the back button.
 */
package com.solvotor.smartapps;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;

public class PaymentReceiptActivity extends CountTimer {
	 @Override
	    public void onBackPressed() {
	        return;
	    }
	 
	@Override
	public void onCreate(Bundle savedInstance){
		Bundle arguments;
		super.onCreate(savedInstance);
		
		setContentView(R.layout.receipt_two);
		if (findViewById(R.id.paymntConfirmFragment) != null) {
			// On re-creation the fragment manager restores the earlier fragment, so adding another
			// here would duplicate it.
			if(savedInstance != null) {
				return;
			}
			
			// Phones are locked to portrait, while tablets keep free rotation.
			if(!AppConfig2.isTablet) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			PaymentReceiptFragment receiptFragment = new PaymentReceiptFragment();
			
			arguments = getIntent().getExtras();
			receiptFragment.setArguments(arguments);
			
			getSupportFragmentManager().beginTransaction().add(R.id.paymntConfirmFragment, receiptFragment).commit();
			
		}
	}
	@Override
	public void onSaveInstanceState(Bundle oldInstanceState,PersistableBundle outState) {
		
	}
}
