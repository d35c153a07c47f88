package com.solvotor.smartapps.xlarge;

import android.os.Bundle;
import android.view.WindowManager;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.comnui.BudgetBillingUI;

/**
 * Budget billing tab content on large layouts. The form and its requests come from BudgetBillingUI.
 */
public class BudgetBilling_xlarge extends BudgetBillingUI {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		try {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Assigned inside the try, so if hiding the keyboard throws, screenIndex keeps its old
			// value and onCreate returns before the handler is installed.
			AppConfig2.screenIndex = 15;

		} catch (Exception e){

			return;
		}

		try {
			Thread.currentThread().setUncaughtExceptionHandler(
					new BudgetBillingExceptionHandler(BudgetBilling_xlarge.this));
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
