/*
 * Runs the e-notification SOAP exchange for one account off the UI thread, then routes the user to
 * the matching screen. onPreExecute picks the SOAP action from the static methodName, which must
 * be set and non-null before execute, and shows a progress dialog. doInBackground first fetches
 * the bill method types to fill ebillTypes and edelinquentTypes, then either fetches e-bill
 * details or sends an update built from requestParams. Any failure sets failed and errorMessage,
 * which showResult turns into a message dialog on the UI thread. On success, a details fetch opens
 * the notifications screen, while an update shows the server's result with an OK button handled by
 * EBillDialogClickListener.
 */
package com.solvotor.smartapps.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.ENotificationsFragment;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.messages.NotificationPrefs;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;

public class EBillRequestTask extends AsyncTask{
	
	SoapClient soapRequest;
	Context context;
	String errorMessage = "Communication failure with Server.";
	/**
	 * Static, and it chooses both the request and the route afterwards: in requestBill and
	 * showResult, any value other than GetEbilldetails (ignoring case) is handled as an update.
	 */
	public static String methodName = null;
	public static String soapAction = null;
	ProgressDialog progressDialog;
	/**
	 * Set only in the background step and read in showResult; once true it stays true for this
	 * task.
	 */
	boolean failed;
	/**
	 * Static and overwritten twice per run, first by the bill-method-types reply and then by the
	 * main reply; EBillDialogClickListener reads it too.
	 */
	public static String responseXml;
	ArrayList ebillTypes;
	ArrayList edelinquentTypes;
	/**
	 * Keys read are mbrsep, position, notificationtype, billcode, email1 and email2.
	 */
	HashMap requestParams;
	private AppPreferences session;
	/**
	 * Singleton account list used by startSelectedActivity to look up an account by position.
	 */
	private SearchState billMethods;
		
	
	public EBillRequestTask(Context context, HashMap params){
		requestParams = params;
		failed = false;
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		requestParams = params;
		billMethods = SearchState.getInstance();
		session = AppPreferences.getInstance(context);
	}

	@Override
	protected Object doInBackground(Object[] args) {
		// AsyncTask hands the varargs over as Object[]; copying into String[] throws
		// ArrayStoreException if any argument is not a String.
		return requestBill(Arrays.copyOf(args, args.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String)result);
	}
	
	
	@Override
	protected void onPreExecute() {
		
		if (methodName.equals("GetEbilldetails")) {
			soapAction = "http://tempuri.org/GetEbilldetails";
			progressDialog.setTitle("E-Notifications");
		}
		else if (methodName.equals("UpdateEbilldetails")) {
			soapAction = "http://tempuri.org/UpdateEbilldetails";
			progressDialog.setTitle("E-Notifications");
		}
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
	}
	
	protected String requestBill(String... args) {
		StringBuffer response = new StringBuffer();
		try {
			// The types request comes first because both lists are passed to the next screen; if
			// it throws, the main request is skipped and failed is already set.
			soapRequest = new SoapClient(context, session.getHostText1(),
					"GetBillMethodTypes", "http://tempuri.org/GetBillMethodTypes");
			soapRequest.callWithParameters();
			responseXml = soapRequest.getResult();
			AppUtils appUtils = new AppUtils(context);
			this.ebillTypes = appUtils.parseXmlStringArrays("listitem", "EBill", responseXml);
			this.edelinquentTypes = appUtils.parseXmlStringArrays("listitem", "EDelinquent", responseXml);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
		
		
		if (!failed) {
		try {
			soapRequest = new SoapClient(context, session.getHostText1(),
					methodName, soapAction);
			
			// An account key that parses as an int is sent unchanged; anything else has dashes and
			// spaces removed, so "123-45 6" becomes "123456".
			String mbrSep = requestParams.get("mbrsep").toString().trim();
			try {
				long val = Integer.parseInt(mbrSep);
			}
			catch (Exception ex) {
				mbrSep = mbrSep.replace("-", "").replace(" ", "");
			}
			if (methodName.equalsIgnoreCase("GetEbilldetails")) {
				soapRequest.addParameter("MemberSep", mbrSep);
				soapRequest.callWithParameters();
			}
			else {
				// Properties 0 to 4 carry the account key, notification type, bill code and two
				// emails; String.valueOf turns a missing notificationtype into "null", while a
				// missing key read through toString throws and is caught as a failure.
				NotificationPrefs notPrefs = new NotificationPrefs();
				notPrefs.setProperty(0, mbrSep);
				notPrefs.setProperty(1, String.valueOf(requestParams.get("notificationtype")));
				notPrefs.setProperty(2, requestParams.get("billcode").toString());
				notPrefs.setProperty(3, requestParams.get("email1").toString());
				notPrefs.setProperty(4, requestParams.get("email2").toString());
				
				org.ksoap2.serialization.PropertyInfo prop = new org.ksoap2.serialization.PropertyInfo();
				prop.setName("enotifydetails");
				prop.setValue(notPrefs);
				prop.setType(notPrefs.getClass());
				
				ArrayList keys = new ArrayList();
				keys.add(prop);
				soapRequest.call(keys, "ENotifyDetails", new NotificationPrefs().getClass());
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
		
		// With failed still false, soapRequest here is the main-request client, so hasError refers
		// to that call.
		if (!failed && !soapRequest.hasError()) {
			responseXml = soapRequest.getResult();
			AppUtils appUtils = new AppUtils(context);
			
			if (responseXml.contains("<error>")) {
				try {	
				errorMessage = appUtils.getXmlText(responseXml, "error");
				failed = true;
				}
				catch (Exception ex) {
					ex.printStackTrace();
					failed = true;
					errorMessage = "Communication failure with Server. Please try later.";
				}
			}
			else if (responseXml.contains("<edit>")) {
				try {
					errorMessage = appUtils.getXmlText(responseXml, "edit");
					failed = true;
				}
				catch (Exception ex) {
					ex.printStackTrace();
					try {
						errorMessage = appUtils.getXmlText(responseXml, "message");
						failed = true;
					}
					catch (Exception e) {
						e.printStackTrace();
						try {
							errorMessage = appUtils.getXmlText(responseXml, "fullMessage");
							failed = true;
						}
						catch (Exception exc) {
							exc.printStackTrace();
							try {
								errorMessage = appUtils.getXmlText(responseXml, "data");
								failed = true;
							}
							catch(Exception exce) {
								exce.printStackTrace();
								try {
									if (responseXml.contains("data")) {
										errorMessage = responseXml.replace("<data>", "").replace("</data>", "");
										errorMessage = appUtils.getXmlText(errorMessage, "message");
										failed = true;
									}
								}
								catch (Exception parseEx) {
									parseEx.printStackTrace();
									failed = true;
									errorMessage = "Communication failure with Server. Please try later.";
								}
							}
						}
					}
				}
			}
			
		}
		else {
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
		}
		// The reply is returned even on failure; showResult decides by the failed flag, not by
		// this value.
		return responseXml;
	}
	
	
	
	protected void showResult(String result) {
		// Dismiss only while still showing, so a dialog already closed is not touched again.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (failed){
			DialogHelper dh = new DialogHelper();
			dh.showMessageDialog(context, errorMessage);
		}
		else if (methodName.equalsIgnoreCase("GetEbilldetails")) {
			Intent activity = null;
			// Tablets open ENotificationTab_xlarge with the reply, account key, position and both
			// type lists.
			if (AppConfig2.isTablet) {
				activity = new Intent(context, com.solvotor.smartapps.xlarge.ENotificationTab_xlarge .class);
			}
			
			if (AppConfig2.isTablet) {
				activity.putExtra("eBillData", responseXml);
				activity.putExtra("mbrsep", requestParams.get("mbrsep").toString());
				activity.putExtra("position", Integer.parseInt(requestParams.get("position").toString()));
				
				activity.putExtra("ebillTypes", this.ebillTypes);
				activity.putExtra("edeliquentTypes", this.edelinquentTypes);
				
				context.startActivity(activity);
			}
			else {
                // On phones the fragment is swapped in place, unless pendingENotificationsFragment is set. In
                // that case MainActivity is relaunched with the account selected.
                if (!MainActivity.pendingENotificationsFragment) {

                    // MainActivity.showFragment displays whatever is in the static
                    // currentFragment, so the arguments must be attached first.
                    MainActivity.currentFragment = new ENotificationsFragment();
                    Bundle args = new Bundle();
                    args.putString("eBillData", responseXml);
                    args.putSerializable("ebillTypes", this.ebillTypes);
                    args.putSerializable("edeliquentTypes", this.edelinquentTypes);
                    args.putString("mbrsep", requestParams.get("mbrsep").toString());
                    args.putInt("position", Integer.parseInt(requestParams.get("position").toString()));
                    MainActivity.currentFragment.setArguments(args);
                    MainActivity.showFragment();
                }
                else {
                    // Relaunch path: only the reply and lists go in here; startSelectedActivity
                    // adds the account key and position.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("eBillData", responseXml);
                    intent.putExtra("ebillTypes", this.ebillTypes);
                    intent.putExtra("edeliquentTypes", this.edelinquentTypes);
                    startSelectedActivity(intent);
                }
            }
		}
		else {
			
			AppUtils appUtils = new AppUtils(context);
			// For an update, the text of the <result> element is shown; its OK button hands
			// control to EBillDialogClickListener.
			String updateXmlMsg = appUtils.getXmlText(responseXml, "result");
					
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);			
	        dialog.setMessage(updateXmlMsg);
	        dialog.setNeutralButton("OK", new EBillDialogClickListener(this));
	        dialog.show();
		}
	}

    /**
     * Records the chosen position in AppConfig2, SearchState and MainActivity. It then uses the id
     * of the SearchState item at that position as the account number, session token and mbrsep
     * extra, so the extra comes from SearchState rather than requestParams. The position must be
     * inside SearchState's item list, or get throws IndexOutOfBoundsException.
     */
    private void startSelectedActivity(Intent intent) {

        int position = Integer.parseInt(requestParams.get("position").toString());
        AppConfig2.selectedAccountIndex = position;
        billMethods.setSelectedIndex(position);
        MainActivity.accountPosition2 = position;
        MainActivity.accountNumber = billMethods.getItems().get(position).getId();
        AppConfig2.sessionToken = billMethods.getItems().get(position).getId();
        intent.putExtra("mbrsep", billMethods.getItems().get(position).getId());
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

}
