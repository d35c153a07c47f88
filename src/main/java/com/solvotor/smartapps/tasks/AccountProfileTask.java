package com.solvotor.smartapps.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.AccountLedgerFragment2;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.messages.AccountProfileInfo;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.AccountProfile_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountProfileTask extends AsyncTask<Integer, String, String>{

	
	
	ProgressDialog progressDialog;
	SoapClient soapCall;
   Context context;
   /**
    * resultFound and requestFailed decide which branch showResult takes. editRequired only makes
    * doInBackground skip the profile request.
    */
   boolean requestFailed, resultFound, editRequired;
   /**
    * This field is static, so all instances share it. It keeps the previous reply whenever a run
    * does not reach the profile call.
    */
   public static String lastResponse;
   /**
    * Holds whatever text the chosen dialog shows, which includes the server's <result> text, not
    * only errors.
    */
   String errorMessage = "Communication failure with Server.";
   ArrayList items = null;
   HashMap params;
   private AppPreferences settings;
    private SearchState accountStore;
    private AppUtils xmlParser;
    private ActivityTracker profileStore;

    /**
     * params must hold "method", plus "mbrsep" for GetAccountProfile. showResult also reads
     * "mbrsep" and a "position" that parses as an int.
     */
    public AccountProfileTask(Context context, HashMap params, ArrayList items){
       this.params = params;
       requestFailed = false;
       this.context = context;
       progressDialog = new ProgressDialog(this.context);
       this.params = params;
       this.items = items;
       resultFound = false;
       accountStore = SearchState.getInstance();
       settings = AppPreferences.getInstance(context);
       profileStore = ActivityTracker.getInstance();
       xmlParser = new AppUtils(context);
    }

    @Override
    protected void onPreExecute() {
   	 progressDialog.setTitle("Account Profile");
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
    }
    
    @Override
    protected String doInBackground(Integer... args) {
   	 
   	 editRequired = false;
   	
   	 try{
   		 StringBuffer returnData = new StringBuffer();
   		 
   		 // A maintenance check that is sent with no parameters before the profile request.
   		 soapCall = new SoapClient(context, settings.getHostText1(), "ISBPPMaintenance", "http://tempuri.org/ISBPPMaintenance");
   		 
   		 try{
   			 soapCall.callWithParameters();
   		 }catch(Exception ex){
   			 requestFailed = true;
   			 errorMessage = "Communication failure with Server. Please try later.";
   		 }
   		 
	   	 if((!requestFailed) && (!soapCall.hasError())){
	   		 
	   		 String response = soapCall.getResult();
	   		 //check for a pending edit
	   		 if(response.contains("<edit>")) 
	   			 try{
	   				// Both flags are set before the text is extracted, so a parse failure still
	   				// skips the profile request.
	   				editRequired = true;
	   				requestFailed = true;
	   				errorMessage = xmlParser.getXmlText(response, "edit");
	   			 }catch(Exception ex){
	   			 	errorMessage = "Communication failure with Server. Please try later.";
	   				 requestFailed = true;
	   			 }
	   		 	else editRequired = false;
	   	 }
	   	 
	   	 if(editRequired){
	   		 // a pending edit ends the task before the profile request
	   	 }else{
	   	 
		   	 //now go with the account profile fetch request
		   	 try{
		   		 // The SOAP action is the tempuri namespace followed by the method name taken from
		   		 // params.
		   		 soapCall = new SoapClient(context, settings.getHostText1(), params.get("method").toString(), 
		   				 "http://tempuri.org/"+params.get("method").toString());
		   		 
		   		 if(params.get("method").toString().equals("GetAccountProfile")){
		   			 String memberSep = params.get("mbrsep").toString().trim();
		   			 
		   			 // A member number that parses as an int is sent trimmed. One that does not
		   			 // parse loses its dashes and spaces, so "12-345 6" is sent as "123456".
		   			 try{
		   				 Integer.parseInt(memberSep);
		   			 }catch(Exception ex){
		   				 memberSep = memberSep.replace("-", "").replace(" ", "");
		   			 }
		   			 
		   			 soapCall.addParameter("MemberSep", memberSep);
		   			 soapCall.addParameter("Location", "");
		   			 soapCall.addParameter("AccountProfileSSNFlag", "1");
		   			 soapCall.callWithParameters();
		   		 }
		   		 else if(items != null){
		   			 
		   			 // For any method other than GetAccountProfile, a request is made only when
		   			 // items is non-null.
		   			 soapCall.call(items, "AccountProfileInfo", (new AccountProfileInfo()).getClass());
		   		 }
		   		
		   	 }catch(Exception ex){
		   		 requestFailed = true;
		   		 errorMessage = "Communication failure with Server. Please try later.";
		   	 }
		   	 
		   	 if((!requestFailed) && (!soapCall.hasError())){
		   		 lastResponse = soapCall.getResult();
		   		 
		   		// The tags are checked in the order result, error, edit. A reply with none of them
		   		// leaves every flag false, and showResult then treats it as a profile to display.
		   		if(lastResponse.contains("<result>")){
		   			 errorMessage = xmlParser.getXmlText(lastResponse, "result");
		   			 resultFound = true;
		   			
		   		 }
		   		else if(lastResponse.contains("<error>")){		
		   			 try{
		    				errorMessage = xmlParser.getXmlText(lastResponse, "error");
		    				requestFailed = true;
		    			 }catch(Exception e){
		    				 requestFailed = true;
		    				 errorMessage = "Communication failure with Server. Please try later.";
		    			 }
		    		 }
		   		else if(lastResponse.contains("<edit>")){
		   			 // Tries edit, then message, fullMessage and data, each only if the one before
		   			 // threw. As a last step it strips the <data> tags and reads message from what
		   			 // remains.
		   			 try{
		   				 errorMessage = xmlParser.getXmlText(lastResponse, "edit");
		   				 requestFailed = true;
		   			 }catch(Exception e){
		   			 	try{	
		   					errorMessage = xmlParser.getXmlText(lastResponse, "message");
		   					requestFailed = true;
		   				}catch(Exception f){
		   					try{
			   					errorMessage = xmlParser.getXmlText(lastResponse, "fullMessage");
								requestFailed = true;
		   					}catch(Exception g){
		   						try{
		   							errorMessage = xmlParser.getXmlText(lastResponse, "data");
		   	    					requestFailed = true;
		   						}catch(Exception h){
		   							try{
		   								// This tests for the text "data" anywhere in the reply,
		   								// not just the tag.
		   								if(lastResponse.contains("data")){
		   									errorMessage = lastResponse.replace("<data>", "").replace("</data>", "");
		   									
		   									errorMessage = xmlParser.getXmlText(errorMessage, "message");
		   				    				requestFailed = true;
		   								}else{
		   									requestFailed = true;
		   									errorMessage = "Communication failure with Server. Please try later.";
		   								}
		   							}catch(Exception u){
					   					try{
										    requestFailed = true;
										   	 errorMessage = "Communication failure with Server. Please try later.";
					   					}catch(Exception l){
					   						
					   					}
		   							}
		   						}
		   					}
		   				}
		   			 }
		   			
		   		 }
		   	 }else{
		   		 // Reached when the request threw earlier or the client reports an error.
		   		 requestFailed = true;
		   		 errorMessage = "Communication failure with Server. Please try later.";
		   	 }
		 
	   	 }
   	 }catch(Exception ex){
   		 // failures while reading the response are reported as a communication failure
   		 requestFailed = true;
   		 errorMessage = "Communication failure with Server. Please try later.";
	 }
		 
	 // The reply is returned even after a failure, but showResult ignores its argument and reads
	 // the flags and lastResponse instead.
	 return lastResponse;
}
	protected void showResult(String result) {
		
		// Dismisses the progress dialog before any other dialog or screen is shown.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
				
			}
			
		}
		
		if(resultFound){
			//show alert for result info
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(errorMessage);
			// The listener reads context and params from this task when OK is clicked.
			alertDialog.setNeutralButton("OK", new AccountProfileClickListener(this)); //using a new class that implements onclick listener
			
			alertDialog.show();
			
		}else if(requestFailed){
			//show error message
			new DialogHelper().showMessageDialog(context, errorMessage);
		}
		else{
			// The cache is filled before any screen opens, so the screen that opens can already
			// read the SSN.
			cacheAccountProfile();
			// Tablets open a separate activity. Phones swap in the ledger fragment, or relaunch
			// MainActivity with the selected account when pendingAccountLedgerFragment2 is set.
			if(AppConfig2.isTablet){
				
				Intent intent = new Intent(context, AccountProfile_xlarge.class);
				intent.putExtra("actPrflData", lastResponse);
				intent.putExtra("mbrsep", params.get("mbrsep").toString());
				// A position that does not parse as an int throws here, on the main thread.
				intent.putExtra("position", Integer.parseInt(params.get("position").toString()));
				context.startActivity(intent);
			}else{
				if(!MainActivity.pendingAccountLedgerFragment2){
					Bundle b = new Bundle();
					b.putString("actPrflData", lastResponse);
					b.putString("mbrsep", params.get("mbrsep").toString());
					b.putInt("position", Integer.parseInt(params.get("position").toString()));
					
					MainActivity.currentFragment = new AccountLedgerFragment2();
				    MainActivity.currentFragment.setArguments(b);
				    
				    MainActivity.showFragment();
				}else{
					
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("actPrflData", lastResponse);
					openPosition(intent);
				}
				
				
			}
		}

	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

    /**
     * Empties the singleton cache and then stores AcctProfileSSN from the last reply, or "0" if
     * that tag cannot be extracted.
     */
    private void cacheAccountProfile() {
        com.solvotor.smartapps.data.AccountProfileCache.getInstance().clear();
        com.solvotor.smartapps.data.AccountProfileCache cache = com.solvotor.smartapps.data.AccountProfileCache.getInstance();

        try{
            cache.setSsn(xmlParser.getXmlText(lastResponse, "AcctProfileSSN"));
        }catch(Exception ex){
            cache.setSsn("0");
        }
    }

    /**
     * Copies the position into AppConfig2, the search state and MainActivity. The mbrsep comes
     * from the stored account list rather than params. The position must be a valid index into
     * that list, or get throws.
     */
    private void openPosition(Intent i) {
        int pos = Integer.parseInt(params.get("position").toString());
        AppConfig2.selectedAccountIndex = pos;
        accountStore.setSelectedIndex(pos);
        MainActivity.accountPosition2 = pos;
        MainActivity.accountNumber = accountStore.getItems().get(pos).getId();
        AppConfig2.sessionToken = accountStore.getItems().get(pos).getId();
        i.putExtra("mbrsep", accountStore.getItems().get(pos).getId());
        i.putExtra("position", pos);
        context.startActivity(i);
    }
     
     
 }
