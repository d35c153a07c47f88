/*
 * Runs the same maintenance SOAP check before a payment screen opens. It then either reports a
 * problem or navigates to the auto-pay or one-time payment screen, chosen by
 * MainActivity.oneTimePaymentMode. doInBackground sets failed, editRequired and errorMessage, and
 * onCheckComplete reads them together with payment settings from the AppConfig singleton. Tablets
 * start a dedicated activity, while phones swap MainActivity's fragment or restart MainActivity
 * when a fragment is pending.
 */
package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.CreditCardTabsFragment;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.TabbedPaymentFragment;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.AutoPay_xlarge;
import com.solvotor.smartapps.xlarge.OneTimePay_xlarge;

import java.util.HashMap;

public class PaymentCheckTask extends AsyncTask<Integer, Integer, Integer> {
	SoapClient request;
	HashMap params;
	AppUtils xmlParser;
	String responseXml;
	/**
	 * Set for any problem, a maintenance reply included, so one message dialog reports both.
	 */
	boolean failed = false;
	String errorMessage = "";
	/**
	 * Only ever set true together with failed.
	 */
	boolean editRequired = false;
	Context context;
	ProgressDialog progressDialog;

	private SearchState searchState;
	private AppPreferences settings;
	private AppConfig appConfig;

	public PaymentCheckTask(Context context, HashMap params) {
		this.context = context;
		this.progressDialog = new ProgressDialog(this.context);
		this.params = params;
		this.xmlParser = new AppUtils(context);

		appConfig = AppConfig.getInstance();
		// Gets references to the application singletons
		searchState = SearchState.getInstance();
		settings = AppPreferences.getInstance(context);
	}

	@Override
	protected Integer doInBackground(Integer... urls) {
		request = new SoapClient(context,settings.getHostText1(),
				"ISBPPMaintenance",
				"http://tempuri.org/" + "ISBPPMaintenance");
		try {
			request.callWithParameters();
		} catch (Exception ex) {
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}

		// Successful http request
		if (!failed && !request.hasError()) {
			String strResult = request.getResult();

			// An edit tag means maintenance: its text becomes the dialog message and the payment
			// flow stops there.
			if (strResult.contains("<edit>")) {
				try {
					editRequired = true;
					failed = true;
					responseXml = strResult;
					errorMessage = xmlParser.getXmlText(responseXml, "edit");
				} catch (Exception ex) {
					errorMessage = "Communication failure with Server. Please try later.";
					failed = true;
				}
			} else {
				editRequired = false;
			}
		} else {
			// Covers both a call that threw and a reply flagged by hasError.
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}

		return null;
	}

	@Override
	public void onPostExecute(Integer result) {
		onCheckComplete(result);
	}

	public void onCheckComplete(Integer result) {
		progressDialog.dismiss();

		
		if (failed) {
			DialogHelper dlg = new DialogHelper();
			dlg.showMessageDialog(context, errorMessage);
		} else if (!editRequired) {
			// In auto-pay mode, any of the setting combinations listed here blocks the flow with a
			// fixed message; the next branch checks the matching one-time settings in one-time
			// mode.
			if((!MainActivity.oneTimePaymentMode &&  ((appConfig.isCardPaymentsDisabled() &&  appConfig.getECheck() == 0) ||
						 (appConfig.isCardPaymentsDisabled() &&  appConfig.getAutoPayFlag() == 3) || (appConfig.getECheck() == 0 &&  appConfig.getAutoPayFlag() == 2) ||
						 (appConfig.getAutoPayCcEnabled() == 0 &&  appConfig.getAutoPayFlag() == 3) || (appConfig.getAutoPayEcEnabled() == 0 &&  appConfig.getAutoPayFlag() == 2) || (appConfig.getAutoPayEcEnabled() == 0 &&  appConfig.isCardPaymentsDisabled()) || (appConfig.getAutoPayCcEnabled() == 0 &&  appConfig.getECheck() == 0))) 
						) {
					DialogHelper dlg = new DialogHelper();
					dlg.showMessageDialog(context,
							"Auto-Pay is currently disabled. Please try again later.");
			} else if(MainActivity.oneTimePaymentMode &&  ((appConfig.isCardPaymentsDisabled() &&  appConfig.getECheck() == 0) ||
					 (appConfig.isCardPaymentsDisabled() &&  appConfig.getOneTimePayFlag() == 3) || (appConfig.getECheck() == 0 &&  appConfig.getOneTimePayFlag() == 2) ||
					 (appConfig.getOneTimePayCcEnabled() == 0 &&  appConfig.getOneTimePayFlag() == 3) || (appConfig.getOneTimePayEcEnabled() == 0 &&  appConfig.getOneTimePayFlag() == 2) ||
					 (appConfig.getOneTimePayEcEnabled() == 0 &&  appConfig.isCardPaymentsDisabled()) ||
					 (appConfig.getOneTimePayCcEnabled() == 0 &&  appConfig.getECheck() == 0))
					) {
				DialogHelper dlg = new DialogHelper();
				dlg.showMessageDialog(context,
						"One-time Payment is currently disabled. Please try again later.");
			} else if((!MainActivity.oneTimePaymentMode &&  appConfig.getAutoPayFlag() == -1)){
				DialogHelper dialog = new DialogHelper();
				dialog.showMessageDialog(context, appConfig.getAutoPayFlagMessage());
			} else if(MainActivity.oneTimePaymentMode &&  appConfig.getOneTimePayFlag() == -1){
				DialogHelper dialog = new DialogHelper();
				dialog.showMessageDialog(context, appConfig.getOneTimeFlagMessage());
			} else if(!editRequired) {
				if (AppConfig2.isTablet) {
					Intent intent = null;
					if(MainActivity.oneTimePaymentMode) {  // ONE-TIME PAYMENT
						intent = new Intent(this.context, OneTimePay_xlarge.class);
					} else {
						intent = new Intent(this.context,AutoPay_xlarge.class);
					}
					
					// The account id comes from SearchState at the given position; a bad position
					// is caught, and the activity then starts without these extras.
					try {
						int index = Integer.parseInt(params.get("position").toString());
						intent.putExtra("mbrsep", searchState.getItems().get(index).getId());
						intent.putExtra("position", index);
					} catch (Exception  ex) {
						ex.printStackTrace();
					}									
							
					context.startActivity(intent);
				} else {
					if(MainActivity.oneTimePaymentMode) {  // ONE-TIME PAYMENT
						MainActivity.currentFragment = new TabbedPaymentFragment();
					} else {
						MainActivity.currentFragment = new CreditCardTabsFragment();
					}  
						
	
					Bundle mBundle = new Bundle();  
					// Phones take mbrsep straight from params, while tablets look it up in
					// SearchState.
					mBundle.putString("mbrsep", params.get("mbrsep").toString());
					mBundle.putInt("position", Integer.parseInt(params.get("position").toString()));
				
					// With a payment fragment pending, MainActivity is restarted for the selected
					// account instead of the fragment being shown now.
					if(MainActivity.pendingCreditCardTabsFragment || MainActivity.pendingTabbedPaymentFragment) {
						startAccountActivity(new Intent(context, com.solvotor.smartapps.MainActivity.class));								
					} else {	
						MainActivity.currentFragment.setArguments(mBundle);  							
						MainActivity.showFragment();
					}
				}
			}
		}
	}
	
	/**
	 * position must parse as an int within SearchState's items, or this throws on the UI thread.
	 * The index and the account id are copied into shared static fields of AppConfig2, SearchState
	 * and MainActivity before MainActivity starts with the same mbrsep and position extras.
	 */
	private void startAccountActivity(Intent intent) {
		int index = Integer.parseInt(params.get("position").toString());
		AppConfig2.selectedAccountIndex = index;
		searchState.setSelectedIndex(index);		
		MainActivity.accountPosition2 = index;
		MainActivity.accountNumber = searchState.getItems().get(index).getId();
		AppConfig2.sessionToken = searchState.getItems().get(index).getId();
		intent.putExtra("mbrsep", searchState.getItems().get(index).getId());
		intent.putExtra("position",index);
		context.startActivity(intent);
	}

	@Override
	public void onPreExecute() {		
		// The title follows the payment mode, while the message is the same for both.
		if(MainActivity.oneTimePaymentMode) {  // ONE-TIME PAYMENT
			progressDialog.setTitle(context.getString(R.string.oneTimePayment)); 	
		} else {
			progressDialog.setTitle("Auto Pay"); 
		}		
		progressDialog.setMessage("Please wait..."); 
		progressDialog.show();
	}
}
