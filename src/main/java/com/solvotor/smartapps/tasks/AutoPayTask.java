/*
 * Runs one Auto-Pay SOAP call off the UI thread and reports the outcome in a dialog; the call is
 * chosen by the "method" entry of the params map. onPreExecute shows a progress dialog, and
 * sendRequest builds and sends the request and turns the reply into the message and failed fields.
 * showResult then reads those fields to pick a dialog. The static lastResponse and the static
 * lists addedAccounts and removedAccounts are shared by every instance; the lists are read to
 * build the update message but never assigned in this class. On phones, OK on a result dialog is
 * handled by AutoPayDialogListener, which reads this task's context and params.
 */
package com.solvotor.smartapps.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents an asynchronous Task to handle Auto-Pay functions
 */
public class AutoPayTask extends AsyncTask<Integer, Void, String> {
	/**
	 * Accounts added and removed in the current update; composeMessage and its helpers print
	 * entries with toString, and a null list counts as empty.
	 */
	public static ArrayList addedAccounts;
	public static ArrayList removedAccounts;

    public ProgressDialog progressDialog;
    Context context;
    SoapClient request;
    HashMap params;
    AppUtils xmlParser;
    /**
     * Set for real errors and also for any reply that must be shown to the user; showResult opens
     * a dialog only when this is true.
     */
    boolean failed;    
    /**
     * Text shown in the result dialog; this default stays when a reply holds a result tag for a
     * method other than update or delete.
     */
    String message = "Communication failure with Server.";
    String resultText;
    /**
     * Reply of the most recent call from any instance: null after a failed call, and the
     * re-encrypted reply for GetAutoPayDataByType.
     */
    public static String lastResponse;
	private AppPreferences settings;

	public AutoPayTask(Context ctx, HashMap params) {
    	
    	this.params = params; 
		failed = false;
		context = ctx;		
		// Replaced by a fresh dialog in onPreExecute before it is ever shown.
		progressDialog = new ProgressDialog(context); 
		this.params = params;
		xmlParser = new AppUtils(context);
		// Gets reference to the settings singleton
		settings = AppPreferences.getInstance(ctx);
	}

	@Override
	protected String doInBackground(Integer... params) {
		return sendRequest(params);
	}
        
	protected String sendRequest(Integer... params) {
		
			try {
				// A missing "method" entry throws here and is caught below, which marks the call
				// as a communication failure.
				request = new SoapClient(context,settings.getHostText1(),this.params.get("method").toString(),
						"http://tempuri.org/" + this.params.get("method").toString());
				// Every method except the data query sends its payload encrypted in inputData;
				// both branches send prePayFlag as the string "true".
				if(!this.params.get("method").equals("GetAutoPayDataByType")) {
					String inputData = ResponseParser.encrypt(this.params.get("inputData").toString());
					
					request.addParameter("inputData", inputData);
					request.addParameter("AutoPayType",this.params.get("payType").toString());
					request.addParameter("prePayFlag", true + "");
					request.callWithParameters();
				} else {	
					// Only the part before the first hyphen is sent: an mbrsep of "12345-67" gives
					// MemberNumber "12345".
					String[] tmp = this.params.get("mbrsep").toString().split("-");
					request.addParameter("MemberNumber", tmp[0].replace("-", ""));
					request.addParameter("AutoPayType",this.params.get("payType").toString());
					request.addParameter("prePayFlag", true + "");					
					request.callWithParameters();						
				}
			} catch (Exception ex) {
				try {
					failed = true;
					message = "Communication failure with Server. Please try later.";
				} catch (Exception ex1) {
					failed = true;
					message = "Communication failure with Server. Please try later.";
				}
			}
			
			// failed is tested first, so a request whose constructor threw (leaving the field
			// null) is never dereferenced.
			if(failed || request.hasError()) {
				failed = true;
				message = "Communication failure with Server. Please try later.";
				lastResponse = null;
			} else {					
				lastResponse = request.getResult();				
				// Only the data query's reply arrives encrypted; if decryption throws, the raw
				// reply is kept and parsed as is.
				if(this.params.get("method").equals("GetAutoPayDataByType")) { //GETAUTOPAYDATA		
					try {
						lastResponse = ResponseParser.decrypt(lastResponse);
					} catch (Exception exc){
						exc.printStackTrace();
					}
				}
				
				// A result tag marks a completed operation: resultText falls back to empty if it
				// cannot be read, and failed is set so showResult still displays the outcome.
				if(lastResponse.contains("<result>")) {
					resultText = "";
					try {
						resultText = xmlParser.getXmlText(lastResponse,"result");
					} catch (Exception e){}
					if(this.params.get("method").equals("UpdateAutoPayByType")) { // UPDATEAUTOPAY
						composeMessage();
					} else 	if(this.params.get("method").equals("DeleteAutoPayByType")) { // DELETEAUTOPAYBYTYPE
						message = resultText;
					} 				
					failed = true;
				} else {
					if(lastResponse.contains("<error>")) {
						try {
							message = xmlParser.getXmlText(lastResponse,"error");
							failed = true;
						} catch (Exception ex)
						{
							failed = true;
							message = "Communication failure with Server. Please try later.";
						}
					} else if(lastResponse.contains("<edit>")) {							
							extractErrorMessage();	
					} 
				}
				
			}
			
			// The data query's reply is encrypted again before it is kept in lastResponse and
			// returned; if encryption throws, the decrypted text stays.
			if(this.params.get("method").equals("GetAutoPayDataByType")) { // GETAUTOPAYDATA	
				try {
				lastResponse = ResponseParser.encrypt(lastResponse);
				} catch (Exception exc){
					exc.printStackTrace();
				}	
			}
			
		return lastResponse;
	}
	
	/**
	 * Picks the wording from the two lists: both non-empty goes to composeAccountsMessage, exactly
	 * one account uses singular wording, more than one uses a plural helper, and both empty or
	 * null gives plain resultText. Example: addedAccounts ["A1"] with removedAccounts empty gives
	 * resultText, a newline, then "Your account A1 has been added to Auto-Pay.".
	 */
	void composeMessage() {
		if(removedAccounts != null && removedAccounts.size()>0 && addedAccounts != null && addedAccounts.size() > 0) {	
			composeAccountsMessage();						
		} else if(addedAccounts != null && addedAccounts.size()==1) {
			message = resultText + "\n" + "Your account " + addedAccounts.get(0).toString() + " has been added to Auto-Pay.";
		} else if(addedAccounts != null && addedAccounts.size()>1) {	
			composeAddedMessage();
		} else if(removedAccounts != null && removedAccounts.size()==1) {
			message = resultText + "\n" + "Your account " + removedAccounts.get(0).toString() + " has been removed from Auto-Pay.";
		} else if(removedAccounts != null && removedAccounts.size()>1) {
			composeRemovedMessage();
		} else {
			message = resultText;
		}
	}
	
    @Override
    protected void onPostExecute(final String success) {
    	showResult(success);
    }

    protected void showResult(String success) {    	
    	// The data query never shows its progress dialog, so the isShowing check keeps dismissal
    	// harmless for it.
    	if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}  	
    	
    	if (failed) {		
			// Show the result in an AlertDialog
			DialogHelper dlg = new DialogHelper();
			// A result reply from update or delete leads back to the account screen once the user
			// confirms; errors and the data query get a plain message dialog.
			if(lastResponse != null && lastResponse.contains("<result>") && !params.get("method").equals("GetAutoPayDataByType")) {
				// Tablets open AccountInfo_xlarge through the confirm dialog, while phones swap
				// fragments through AutoPayDialogListener on OK.
				if(AppConfig2.isTablet) {					
					Intent intent = new Intent(context, AccountInfo_xlarge.class);
					intent.putExtra("mbrsep", params.get("mbrsep").toString());
					intent.putExtra("position", Integer.parseInt(params.get("position").toString()));										
					dlg.showConfirmDialog(context, message, intent, null, false);					
				} else {			    
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(message);
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new AutoPayDialogListener(this));
					builder.show();
				}
			} else {
				dlg.showMessageDialog(context,  message);
			}   
		}  
    }

    @Override
    protected void onPreExecute() {
    	progressDialog = new ProgressDialog(context);
    	progressDialog.setTitle("Auto Pay"); 
		progressDialog.setMessage("Please wait...");  
		
		// The data query runs without a visible progress dialog.
		if (!params.get("method").equals("GetAutoPayDataByType")) {
			progressDialog.show();
		}
	}

    /**
     * Called only when both lists are non-empty, so the added branch always sets message before
     * the removed line is appended. Entries are joined with commas and no spaces: added ["A","B"]
     * and removed ["C"] give resultText, then "Your accounts A,B have been added to Auto-Pay.",
     * then "Your account C has been removed from Auto-Pay.", each on its own line.
     */
    void composeAccountsMessage() {

		StringBuffer sbA = new StringBuffer();
		for (int i = 0; i < addedAccounts.size(); i++) {	
			if(i == 0) {
				sbA.append(addedAccounts.get(i).toString());					
			} else {
				sbA.append("," + addedAccounts.get(i).toString());	
			}
		}
		
		StringBuffer sbD = new StringBuffer();
		for (int i = 0; i < removedAccounts.size(); i++) {	
			if(i == 0) {
				sbD.append(removedAccounts.get(i).toString());					
			} else {
				sbD.append("," + removedAccounts.get(i).toString());	
			}
		}
		
		if (addedAccounts.size() == 1) {
			message = resultText + "\n"
					+ "Your account " + sbA.toString()
					+ " has been added to Auto-Pay.";
		} else if (addedAccounts.size() > 1) {
			message = resultText + "\n"
					+ "Your accounts " + sbA.toString()
					+ " have been added to Auto-Pay.";
		}

		if (removedAccounts.size() == 1) {
			message = message + "\n" 
					+ "Your account " + sbD.toString()
					+ " has been removed from Auto-Pay.";
		} else if (removedAccounts.size() > 1) {
			message = message + "\n"
					+ "Your accounts " + sbD.toString()
					+ " have been removed from Auto-Pay.";
		}
		
	}
    
   /**
    * Used when more than one account was added and none removed; entries are joined with commas as
    * in composeAccountsMessage.
    */
   void composeAddedMessage() {
	   
	    StringBuffer sbA = new StringBuffer();
		for (int i = 0; i < addedAccounts.size(); i++) {	
			if(i == 0) {
				sbA.append(addedAccounts.get(i).toString());					
			} else {
				sbA.append("," + addedAccounts.get(i).toString());	
			}
		}
		message = resultText + "\n"
				+ "Your accounts " + sbA.toString()
				+ " have been added to Auto-Pay.";
	}
   
   /**
    * Used when more than one account was removed and none added; entries are joined with commas as
    * in composeAccountsMessage.
    */
   void composeRemovedMessage() {
	   
	    StringBuffer sbD = new StringBuffer();
		for (int i = 0; i < removedAccounts.size(); i++) {	
			if(i == 0) {
				sbD.append(removedAccounts.get(i).toString());					
			} else {
				sbD.append("," + removedAccounts.get(i).toString());	
			}
		}
		message = resultText + "\n"
				+ "Your accounts " + sbD.toString()
				+ " have been removed from Auto-Pay.";
	}

	// Tries the known message tags in turn until one can be read
	void extractErrorMessage() {
		// Each step moves to the next tag only when getXmlText throws.
		try {		
			message = xmlParser.getXmlText(lastResponse,"edit");
			failed = true;
		} catch (Exception ex)
		{
			try {		
				message = xmlParser.getXmlText(lastResponse,"message");
				failed = true;
			} catch (Exception ex1) {
				try {		
					message = xmlParser.getXmlText(lastResponse,"fullMessage");
					failed = true;
				} catch (Exception ex3) {
					try {		
						message = xmlParser.getXmlText(lastResponse,"data");
						failed = true;
					} catch (Exception ex4) {
						try {
							// The last resort strips the data wrapper tags and reads a message tag
							// from what remains; if the reply has no "data" text at all, message
							// and failed stay unchanged, so failed remains false and no dialog is
							// shown.
							if(lastResponse.contains("data")) {
								message = lastResponse.replace("<data>","");
								message = message.replace("</data>","");
								message = xmlParser.getXmlText(message,"message");
								failed = true;
							}
						} catch (Exception ex5) {
							failed = true;
							message = "Communication failure with Server. Please try later.";
						}
					} 	
				} 
			}	
		}
	}
    
}
