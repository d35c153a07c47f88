package com.solvotor.smartapps.xlarge;

import android.os.Bundle;
import android.view.WindowManager;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.comnui.AutoPayCreditCrdUI;

/**
 * Credit card tab content for auto-pay on large layouts. The form and its requests come from AutoPayCreditCrdUI.
 */
public class AutoPay_CreditCard_xlarge extends AutoPayCreditCrdUI {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		try {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Assigned inside the try, so if hiding the keyboard throws, screenIndex keeps its old
			// value and onCreate returns before the handler is installed.
			AppConfig2.screenIndex = 14;

		} catch (Exception e){

			return;
		}

		try {
			Thread.currentThread().setUncaughtExceptionHandler(
					new CreditCardExceptionHandler(AutoPay_CreditCard_xlarge.this));
		} catch(SecurityException e) {
		} catch(Exception e) {
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		activity = this;
	}
}
