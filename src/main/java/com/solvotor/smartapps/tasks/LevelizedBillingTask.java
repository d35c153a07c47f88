/*
 * Runs one of two levelized-billing SOAP calls off the UI thread and shows the outcome. The static
 * action chooses the call: "GetLevelizedBillingDetails" reads details, and any other value sends
 * an update built from params. onPreExecute derives soapAction from action and shows a progress
 * dialog. doInBackground calls fetchLevelizedBilling, which sets failed, errorMessage and
 * responseXml, and onPostExecute passes those to showLevelizedResult. Details open the billing
 * tabs screen; an update shows the server's result text in a dialog whose OK button opens account
 * info.
 */
package com.solvotor.smartapps.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.BillingTabsFragment;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.messages.BillEditRecord;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.LevelizedBillingTab_xlarge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Arrays;

public class LevelizedBillingTask extends AsyncTask {
    Context context;
    HashMap params;
    String errorMessage = "Communication failure with Server.";
    boolean failed;
    
    /**
     * Static, so every instance shares action, responseXml and soapAction, and a later task
     * overwrites what an earlier one left. action must be set before execute because onPreExecute
     * calls action.equals on it.
     */
    public static String action = null;
    public static String responseXml;
    SoapClient client;
    public static String soapAction = null;
    ProgressDialog progressDialog;
    private AppConfig memberSession;
    private SearchState accountManager;
    private AppPreferences settingsManager;

    /**
     * The context also owns the progress dialog and is used for every dialog and activity started
     * later; params supplies the request values and the "position" used for navigation.
     */
    public LevelizedBillingTask(Context context, HashMap params) {
    	this.params = params;	
    	failed = false;
       this.context = context;
       progressDialog = new ProgressDialog(this.context);
       this.params = params;
       
	   memberSession = AppConfig.getInstance();
	  
	   accountManager = SearchState.getInstance();
	   settingsManager = AppPreferences.getInstance(context);
    }
    
    /**
     * Makes the account at params "position" the selected one across AppConfig2, SearchState and
     * MainActivity, then starts the intent with that account's id as "mbrsep". The index must be
     * valid for SearchState's items, or get throws.
     */
    private void launchIntent(Intent intent){
    	int accountIndex = Integer.parseInt(params.get("position").toString());
        AppConfig2.selectedAccountIndex = accountIndex;
        accountManager.setSelectedIndex(accountIndex);
        MainActivity.accountPosition2 = accountIndex;
        MainActivity.accountNumber = (accountManager.getItems().get(accountIndex)).getId();
        AppConfig2.sessionToken = (accountManager.getItems().get(accountIndex)).getId();
        
        intent.putExtra("mbrsep", (accountManager.getItems().get(accountIndex)).getId());
		      intent.putExtra("position", accountIndex);
            context.startActivity(intent);
    }

    /**
     * Always returns null; the outcome is left in failed, errorMessage and responseXml for
     * showLevelizedResult. The details request sends params "mbrsep" with dashes removed, while
     * the update path reads "MembrSep", "BillDate" and the other update keys instead.
     */
    protected Integer fetchLevelizedBilling(Integer... pos) {
        try {
        	responseXml = null;
        	client = new SoapClient(context, settingsManager.getHostText1(), action,
    				soapAction);
        	if (action.equalsIgnoreCase("GetLevelizedBillingDetails")){
 		    	client.addParameter("MemberSep", params.get("mbrsep").toString().replace("-", ""));
 		    	// The item at AppConfig2.selectedAccountIndex supplies location. launchIntent sets this
 		    	// field to the selected position, and it must be a valid index.
 		    	client.addParameter("location", (accountManager.getItems().get(AppConfig2.selectedAccountIndex)).getSummary());
 		    	client.addParameter("strCOOPPARM15", memberSession.getCoopParam15());
 		    	client.addParameter("strCOOPPARM156",memberSession.getCoopParam156());
 				client.callWithParameters();
        	} else{
        		// BillDate is split on slashes as month, day, year. For parts 03, 15 and 24 in a
        		// year whose first two digits are 20, year becomes 2024 and then 124, and the
        		// month argument is 2, because this Date constructor counts years from 1900 and
        		// months from zero.
        		Calendar cal = Calendar.getInstance();
        		String date = params.get("BillDate").toString();
        		String[] dateArray=date.split("/");//MM/DD/YY or MM/DD/YYYY=>POS 0-1-2
		        int year;
		        if(dateArray[2].length()>2)
		        	year = Integer.parseInt(dateArray[2]);//year
		        else
		        {
		        	// two-digit year: prefix it with the current century
		        	year = Integer.parseInt((""+cal.get(Calendar.YEAR)).substring(0, 2)+dateArray[2]);
		        }
		        year=year-1900;
		        Date dateObject = new Date( year, Integer.parseInt(dateArray[0])-1, Integer.parseInt(dateArray[1]));
		        
		        // The pattern carries no zone, so the date is written at local midnight, ending in
		        // T00:00:00.
		        SimpleDateFormat date_Parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		        
      			String formatdate = date_Parser.format(dateObject);
      			// BillEditRecord properties are addressed by index 0 to 7, so this order is tied
      			// to how BillEditRecord numbers its properties.
      			BillEditRecord propertyInstance = new BillEditRecord();
      			propertyInstance.setProperty(0, params.get("location").toString());
        		propertyInstance.setProperty(1, params.get("editType").toString());
        		propertyInstance.setProperty(2, params.get("BillReviewMonth").toString());
      			propertyInstance.setProperty(3, params.get("Billamount").toString());
      			propertyInstance.setProperty(4, formatdate);
      			propertyInstance.setProperty(5, params.get("BillType").toString());
      			propertyInstance.setProperty(6, params.get("code").toString());
      			propertyInstance.setProperty(7, params.get("MembrSep").toString().replace("-", ""));
      			
				org.ksoap2.serialization.PropertyInfo propertyInfoIn = new org.ksoap2.serialization.PropertyInfo();
				ArrayList propList1 = new ArrayList();
				//LevelizedBillInfo
				propertyInfoIn.setName("levelizedBillInfo");
				propertyInfoIn.setValue(propertyInstance);
				propertyInfoIn.setType(propertyInstance.getClass());
				propList1.add(propertyInfoIn);

				org.ksoap2.serialization.PropertyInfo propertyInfoMember = new org.ksoap2.serialization.PropertyInfo();
				propertyInfoMember.setName("strCOOPPARM150");
				propertyInfoMember.setValue((Object) params.get("strCOOPPARM150").toString());
				propertyInfoMember.setType(org.ksoap2.serialization.PropertyInfo.STRING_CLASS);
				propList1.add(propertyInfoMember);
						
					// The reply is mapped to BillEditRecord under the LevelizedBillInfo name,
					// unlike the details path, which uses callWithParameters.
					client.call(propList1, "LevelizedBillInfo", new BillEditRecord().getClass());
        	}
		} catch (Exception e) {
			// Also reached when the SoapClient constructor throws; client then keeps its earlier
			// value, and the !failed checks below keep it from being touched.
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
        try{
			// Any exception in this block is swallowed, so failed keeps whatever value it had when
			// the exception was thrown.
			if(!failed && client.hasError()) {
				failed = true;
			}
			if(!failed && !client.hasError()) {
				responseXml = client.getResult();
				AppUtils xmlUtils = new  AppUtils(context);
				if(responseXml.contains("<error>")) {
				try {
					errorMessage = xmlUtils.getXmlText(responseXml, "error");
					failed = true;
				} catch (Exception e1) {
					failed = true;
					errorMessage = "Communication failure with Server. Please try later.";
				}
			
				} else if (responseXml.contains("<edit>")){
					try {
			
						errorMessage = xmlUtils.getXmlText(responseXml, "edit");
						failed = true;
					} catch (Exception e) {
						try {
							errorMessage = xmlUtils.getXmlText(responseXml, "message");
							failed = true;
						} catch (Exception e1) {
							try {
								errorMessage = xmlUtils.getXmlText(responseXml, "fullMessage");
								failed = true;
							} catch (Exception e2) {
								try {
									errorMessage = xmlUtils.getXmlText(responseXml, "data");
									failed = true;
								} catch (Exception e3) {											
									try {
										if(responseXml.contains("data")){
											errorMessage = responseXml.replace("<data>", "");
											errorMessage = errorMessage.replace("</data>", "");
											errorMessage = xmlUtils.getXmlText(errorMessage, "message");
											failed = true;
										} 
									} catch (Exception e4) {
										failed = true;
										errorMessage = "Communication failure with Server. Please try later.";
									}
								}
							}
						}
					}
				} 
			}
		} catch (Exception e) {
		}
        	
        	return null;
        }
        
        /**
         * result is not read; the decision rests on failed and on the static action and
         * responseXml.
         */
        protected void showLevelizedResult(final Integer result) {
		      if (progressDialog != null && progressDialog.isShowing()) {
		         progressDialog.dismiss();
		      }
		      if (failed) {
		          DialogHelper dh = new DialogHelper();
		          dh.showMessageDialog(context, errorMessage);
		      } else {
		    	  // Details go to LevelizedBillingTab_xlarge on tablets. On phones a
		    	  // BillingTabsFragment is shown directly unless
		    	  // MainActivity.pendingBillingTabsFragment is set, in which case MainActivity is
		    	  // started through launchIntent with the XML as an extra.
		    	  if (action.equalsIgnoreCase("GetLevelizedBillingDetails")){
		    		  if(AppConfig2.isTablet) {
		    			  Intent intent = new Intent(context, LevelizedBillingTab_xlarge.class);
		    			  intent.putExtra("levelizedBillData", responseXml);
		    			  intent.putExtra("mbrsep", params.get("mbrsep").toString());
			    		  intent.putExtra("position", Integer.parseInt(params.get("position").toString()));
		                  context.startActivity(intent);
		    		  } else {
		    			  if(!MainActivity.pendingBillingTabsFragment) {
				    		      MainActivity.currentFragment = new BillingTabsFragment();
				    		      Bundle bundle = new Bundle();
				              	  bundle.putString("levelizedBillData", responseXml );
				    		      bundle.putString("mbrsep", params.get("mbrsep").toString());
				    		      bundle.putInt("position", Integer.parseInt(params.get("position").toString()));
				    		      MainActivity.currentFragment.setArguments(bundle);
				    		      MainActivity.showFragment();
		    		      } else {
		    		    	  Intent intent = new Intent(context, MainActivity.class);
		    		    	  intent.putExtra("levelizedBillData", responseXml);
		    		    	  launchIntent(intent);
		    		      } 
				     			             	
		    		  }
		    	  } else {		    
		    		  // The update reply's result element becomes the dialog text;
		    		  // AccountInfoClickListener reads this task's params, so they must hold
		    		  // "MembrSep" and "position".
		    		  String result1= new AppUtils(context).getXmlText(responseXml,"result");
		          	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);		
		          	alertDialogBuilder.setMessage(result1);
		          	alertDialogBuilder.setNeutralButton("OK",new AccountInfoClickListener(this));
		      			alertDialogBuilder.show();
		  		    
		    	  }
		      }
		}
 
        @Override
        protected Object doInBackground(Object[] args) {
           // Arrays.copyOf turns the raw Object[] into an Integer[]; a non-Integer argument raises
           // ArrayStoreException, while execute with no arguments gives an empty array.
           return fetchLevelizedBilling(Arrays.copyOf(args, args.length, Integer[].class));
        }
 
        @Override
        protected void onPostExecute(Object result) {
           showLevelizedResult((Integer) result);
        }
        
        @Override
        protected void onPreExecute() {
    		// This runs on the UI thread before doInBackground, so soapAction is set before
    		// fetchLevelizedBilling builds the SoapClient.
    		if(action.equals("GetLevelizedBillingDetails")){
    			soapAction = "http://tempuri.org/GetLevelizedBillingDetails";
    			progressDialog.setTitle("Levelized Billing");
    		} else{
    			soapAction = "http://tempuri.org/UpdateLevelizedBillingDetails";
    			progressDialog.setTitle("Levelized Billing");
    		}
    	  progressDialog.setMessage("Please wait...");
           progressDialog.show();
        }
     }
