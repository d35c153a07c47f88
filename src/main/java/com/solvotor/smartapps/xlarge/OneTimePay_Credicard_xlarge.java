/*
 * Credit card one-time payment screen for large displays. OneTimePayCreditCardUI's onCreate runs
 * first. Then this class sets its own layout, hides the soft keyboard, records the screen index
 * and installs a crash handler.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Bundle;
import android.view.WindowManager;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.comnui.OneTimePayCreditCardUI;

public class OneTimePay_Credicard_xlarge extends OneTimePayCreditCardUI {
		
		boolean usePaymentProfile = false;
	
	String paymentProfile = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onetimepay_creditcard);
		
		// turns off auto popping the keyboard
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
			AppConfig2.screenIndex = 16;
			
		}
		catch (Exception e){
			// A failure while hiding the keyboard or recording the index returns before the crash
			// handler is installed.
			return;
		}
		
		try
		{
			// A SecurityException is ignored; any other exception returns early, which at this
			// point skips nothing further.
			Thread.currentThread().setUncaughtExceptionHandler(new CreditcardPayCrashHandler(this));
		
		} 
		catch (SecurityException e) {}
		catch (Exception e)
		{
			// exit
			return;
		}
	        // If the Exception Handler doesn't work, ignore it

	}

}
