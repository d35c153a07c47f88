/*
 * Runs one SOAP call off the UI thread, chosen by params "method". UpdateOneTimePaymentDetails and
 * DeleteOneTimePayment send encrypted inputData with a transaction type, and any other method
 * sends only the member number. sendRequest sets message, taskDone and resultReceived, and
 * showDialog later reads them on the UI thread to pick which dialog to show. For
 * GetOneTimePaymentDetails the reply is decrypted for parsing, then encrypted again before it is
 * returned, and no dialog appears unless the call fails. The static addedAccounts and
 * removedAccounts lists are shared by all instances and shape the success text.
 */
package com.solvotor.smartapps.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;

public class AccountSubmitTask extends AsyncTask {
    public ProgressDialog progressDialog;
    Context context;
    HashMap params = null;
    SoapClient soapRequest;
    /**
     * Default text, overwritten by the server's result, error or edit text, or by the retry-later
     * failure text.
     */
    String message = "Communication failure with Server.";
    String resultMessage;
    /**
     * When true, showDialog shows a dialog; when it stays false, nothing is shown.
     */
    boolean taskDone;
    AppUtils xmlParser;
    public static ArrayList addedAccounts;
    public static ArrayList removedAccounts;
    public static String responseText;
    private AppPreferences session;
    /**
     * Set only when a <result> tag arrives; it selects the success dialog that leads back to
     * account info.
     */
    private boolean resultReceived;
    
    public AccountSubmitTask(Context context, HashMap hMap) {
	this.params = hMap;
	this.taskDone = false;
	this.context = context;
	 progressDialog = new ProgressDialog(this.context);
	this.params = hMap;
	xmlParser = new AppUtils(context);
	this.session = AppPreferences.getInstance(this.context);
    }
    
    @Override
    protected void onPreExecute(){
	progressDialog = new ProgressDialog(this.context);
	progressDialog.setTitle(this.context.getString(R.string.oneTimePayment));
	progressDialog.setMessage("Please wait...");
	// GetOneTimePaymentDetails runs silently with no progress dialog, so showDialog has nothing to
	// dismiss for it.
	if(!params.get("method").equals("GetOneTimePaymentDetails")){
		progressDialog.show();	
	}	
    }

    protected String sendRequest(Integer... args) {
	try {

	    // The SOAP action is the tempuri.org namespace followed by the method name.
	    soapRequest = new SoapClient(this.context, session.getHostText1(), params.get("method").toString(), "http://tempuri.org/" + params.get("method").toString());
	    if(params.get("method").equals("UpdateOneTimePaymentDetails")){

		String encryptedInput = ResponseParser.encrypt(params.get("inputData").toString());
		params.get("mbrsep").toString().split("-");
		String transType = null;				
		// Maps "Creditcard" to CC and "Echeck" to EC; any other value leaves transType null.
		if(params.get("transType").toString().equals("Creditcard")){
		    transType = "CC";
		}else if(params.get("transType").toString().equals("Echeck")){
		    transType = "EC";
		}

		soapRequest.addParameter("inputData", encryptedInput);
		soapRequest.addParameter("transType", transType);
		soapRequest.callWithParameters();
	    }else if(params.get("method").equals("DeleteOneTimePayment")){
		boolean isAutoPayCC = false, isAutoPayEC = false;
		// Only the exact text False, after trimming, counts as false, so "false" in lower case
		// becomes true.
		if(!params.get("isAutoPayCC").toString().trim().equals("False")){
		    isAutoPayCC = true;
		}

		if(!params.get("isAutoPayEC").toString().trim().equals("False")){
		    isAutoPayEC = true;
		}		
		params.get("mbrsep").toString().split("-");
		String transType = null;				
		if(params.get("transType").toString().equals("Creditcard")){
		    transType = "CC";
		}else if(params.get("transType").toString().equals("Echeck")){
		    transType = "EC";
		}				
		String encryptedInput = ResponseParser.encrypt(params.get("inputData").toString());
		soapRequest.addParameter("inputData", encryptedInput);				
		soapRequest.addParameter("transType", transType);		
		// Concatenation turns the booleans into the strings "true" or "false".
		soapRequest.addParameter("isAutoPayCC", "" + isAutoPayCC);
		soapRequest.addParameter("isAutoPayEC", "" + isAutoPayEC);	
		soapRequest.callWithParameters();
		
	    }else{
		// For an mbrsep such as "123-4", the first part "123" is sent as MemberNumber.
		String sepNum[] = params.get("mbrsep").toString().split("-");		
		String transType = null;				
		if(params.get("transType").toString().equals("Creditcard")){
		    transType = "CC";
		}else if(params.get("transType").toString().equals("Echeck")){
		    transType = "EC";
		}		
		soapRequest.addParameter("MemberNumber", sepNum[0].replace("-", ""));
		soapRequest.addParameter("transType", transType);						
		soapRequest.callWithParameters();
	    }

	} catch (Exception e) {
	    // Setting taskDone here makes the check below skip soapRequest, which stays null if
	    // SoapClient construction threw.
	    this.taskDone = true;
	    this.message = "Communication failure with Server. Please try later.";
	}
	if (!this.taskDone && !soapRequest.hasError()) {
	    this.responseText = soapRequest.getResult();
	    // Only this method's reply is encrypted; if decryption fails, the raw text is still
	    // checked for tags.
	    if(params.get("method").equals("GetOneTimePaymentDetails")){
		try {
		    responseText = ResponseParser.decrypt(responseText);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    // Tags are checked in the order result, error, edit, and the first match wins. If none is
	    // present, taskDone stays false and no dialog is shown.
	    if (responseText.contains("<result>")) {
		this.resultMessage = "";
		try {
		    this.resultMessage = xmlParser.getXmlText(responseText, "result");
		} catch (Exception e) {		    
		}
		if(params.get("method").equals("UpdateOneTimePaymentDetails")){
		    showResultMessage();						

		}else if(params.get("method").equals("DeleteOneTimePayment")){
		    this.message = this.resultMessage;				    
		}

		// For GetOneTimePaymentDetails, taskDone stays false on success, so the caller gets the
		// returned text without any dialog.
		this.taskDone = !params.get("method").equals("GetOneTimePaymentDetails");
		this.resultReceived = true;
	    } else if (responseText.contains("<error>")) {
		try {
		    this.message = xmlParser.getXmlText(responseText, "error");
		    this.taskDone = true;
		} catch (Exception e) {
		    this.taskDone = true;
		    this.message = "Communication failure with Server. Please try later.";
		}
	    } else if (responseText.contains("<edit>")) {		    
		// Falls back through several tag names to find text to show the user.
		extractErrorMessage();		    
	    }
	    
     	}else{
	    this.taskDone = true;
	    this.message = "Communication failure with Server. Please try later.";
	    responseText = null;
	}
       // Re-encrypts the reply so callers of this method receive it in the same encrypted form the
       // server sent.
       if(params.get("method").equals("GetOneTimePaymentDetails")){
	   
	try {
	    this.responseText = ResponseParser.encrypt(responseText);
	} catch (Exception e) {
	    e.printStackTrace();
	} 
 
    }
       return responseText;
	
    }

    /**
     * Picks the success text from the two static lists. Both non-empty gives the combined text,
     * and exactly one entry gives the singular wording. For example, added [A, B] with nothing
     * removed goes to buildAddedMessage, which gives "Your accounts A,B have been added".
     */
    void showResultMessage() {
	if (AccountSubmitTask.removedAccounts != null && AccountSubmitTask.removedAccounts.size() > 0
		&& AccountSubmitTask.addedAccounts != null && AccountSubmitTask.addedAccounts.size() > 0) {
	    buildCombinedMessage();
	} else if (AccountSubmitTask.addedAccounts != null && AccountSubmitTask.addedAccounts.size() == 1) {
	    this.message = this.resultMessage + "\nYour account " + AccountSubmitTask.addedAccounts.get(0).toString() + " has been added to One-time Payment.";
	} else if (AccountSubmitTask.addedAccounts != null && AccountSubmitTask.addedAccounts.size() > 1) {
	    buildAddedMessage();	    	    
	} else if (AccountSubmitTask.removedAccounts != null && AccountSubmitTask.removedAccounts.size() == 1) {
	    this.message = this.resultMessage + "\nYour account " + AccountSubmitTask.removedAccounts.get(0).toString() + " has been removed from One-time Payment.";
	} else if (AccountSubmitTask.removedAccounts != null && AccountSubmitTask.removedAccounts.size() > 1) {
	    buildRemovedMessage();	    
	} else {	    
	    this.message = this.resultMessage;
	}
    }

    /**
     * Runs on the UI thread and first dismisses any progress dialog still showing.
     */
    protected void showDialog(String result) {
	if (progressDialog != null && progressDialog.isShowing()) {
	    progressDialog.dismiss();
	}
	if (taskDone) {
	    DialogHelper helper = new DialogHelper();
	    // A successful update or delete leads back to account info. Tablets get a confirm dialog
	    // carrying an AccountInfo_xlarge intent, and phones get an alert whose OK swaps in the
	    // fragment. Errors only get a plain message dialog.
	    if (this.resultReceived && !this.params.get("method").equals("GetOneTimePaymentDetails")) {
		if (AppConfig2.isTablet) {
		    Intent intent = new Intent(this.context, AccountInfo_xlarge.class);
		    intent.putExtra("mbrsep", this.params.get("mbrsep").toString());
		    intent.putExtra("position", Integer.parseInt(this.params.get("position").toString()));
		    helper.showConfirmDialog(this.context, this.message, intent, null, false);
		} else {
		    AlertDialog.Builder dBuilder = new AlertDialog.Builder(this.context);
		    dBuilder.setMessage(this.message);
		    // Not cancelable, so the user can only leave through OK and its navigation.
		    dBuilder.setCancelable(false);
		    dBuilder.setPositiveButton("OK", new AccountSubmitClickListener(this));		    		    		    
		    dBuilder.show();
		}		
	    } else {
		helper.showMessageDialog(this.context, this.message);
	    }
	}
    }
        
    /**
     * Joins each list with commas and no spaces, so [11, 22] becomes "11,22". Added text comes
     * first and removed text is appended after it.
     */
    void buildCombinedMessage(){	
	int cnt = 0;
	StringBuffer addedNums = new StringBuffer();
	while(cnt < AccountSubmitTask.addedAccounts.size()){
	    if(cnt == 0){
		addedNums.append(AccountSubmitTask.addedAccounts.get(cnt).toString());
	    }else{
		addedNums.append("," + AccountSubmitTask.addedAccounts.get(cnt).toString());
	    }
	    cnt++;
	}
	cnt = 0;	
	StringBuffer removedNums = new StringBuffer();
	while(cnt < AccountSubmitTask.removedAccounts.size()){
	    if(cnt == 0){
		removedNums.append(AccountSubmitTask.removedAccounts.get(cnt).toString());
	    }else{
		removedNums.append("," + AccountSubmitTask.removedAccounts.get(cnt).toString());
	    }
	    cnt++;
	}
	// The caller only comes here when both lists are non-empty, so one branch of each pair always
	// runs.
	if (AccountSubmitTask.addedAccounts.size() == 1) {	    
	    this.message = this.resultMessage + "\nYour account " + addedNums.toString() + " has been added to One-time Payment.";
	} else if (AccountSubmitTask.addedAccounts.size() > 1) {
	    this.message = this.resultMessage + "\nYour accounts " + addedNums.toString() + " have been added to One-time Payment.";
	}
	
	if (AccountSubmitTask.removedAccounts.size() == 1) {	    
	    this.message = this.message + "\nYour account " + removedNums.toString() + " has been removed from One-time Payment.";
	} else if (AccountSubmitTask.removedAccounts.size() > 1) {
	    this.message = this.message + "\nYour accounts " + removedNums.toString() + " have been removed from One-time Payment.";
	}	

    }
    
    /**
     * Called only when more than one account was added, so it always uses the plural wording.
     */
    void buildAddedMessage(){
	StringBuffer addedNums = new StringBuffer();
	int cnt = 0;
	while(cnt < AccountSubmitTask.addedAccounts.size()){
	    if(cnt == 0){
		addedNums.append(AccountSubmitTask.addedAccounts.get(cnt).toString());
	    }else{
		addedNums.append("," + AccountSubmitTask.addedAccounts.get(cnt).toString());
	    }
	    cnt++;
	}
	this.message = this.resultMessage + "\nYour accounts " + addedNums.toString() + " have been added to One-time Payment.";	
    }
    
    /**
     * Called only when more than one account was removed.
     */
    void buildRemovedMessage(){	
	StringBuffer removedNums = new StringBuffer();
	int cnt = 0;
	while(cnt < AccountSubmitTask.removedAccounts.size()){
	    if(cnt == 0){
		removedNums.append(AccountSubmitTask.removedAccounts.get(cnt).toString());
	    }else{
		removedNums.append("," + AccountSubmitTask.removedAccounts.get(cnt).toString());
	    }
	    cnt++;
	}
	this.message = this.resultMessage + "\nYour accounts " + removedNums.toString() + " have been removed from One-time Payment";
    }

    @Override
    protected Object doInBackground(Object[] args) {
	// Copies the Object[] into an Integer[]; an argument that is not an Integer throws
	// ArrayStoreException.
	String response = this.sendRequest(Arrays.copyOf(args, args.length, Integer[].class));
	return response;
    }
    
    /**
     * Each getXmlText failure falls through to the next tag: edit, message, fullMessage, then
     * data. Last, it strips the <data> wrapper and looks for message inside. If the text has no
     * "data" at all, taskDone stays false and no dialog is shown.
     */
    void extractErrorMessage(){
		try {
		    this.message = xmlParser.getXmlText(responseText,"edit");
		    this.taskDone = true;
		} catch (Exception e) {
		    try {
			this.message = xmlParser.getXmlText(responseText,"message");
							this.taskDone = true;
		    } catch (Exception e1) {
			try {
			    this.message = xmlParser.getXmlText(responseText,"fullMessage");
			    this.taskDone = true;
			} catch (Exception e2) {
			    try{
				this.message = xmlParser.getXmlText(responseText,"data");
				this.taskDone = true;										
			    }catch(Exception e3){
				try{
				    if(responseText.contains("data")){
					String temp = responseText.replace("<data>", "");
					temp = temp.replace("</data>", "");
					this.message = xmlParser.getXmlText(temp,"message");
					this.taskDone = true;
				    }				
				}catch(Exception e4){
				    this.taskDone = true;
				    this.message = "Communication failure with Server. Please try later.";					
				}	
			    }
			}
		    }
		}				    	
	    
	
    }

    @Override
    protected void onPostExecute(Object result) {
	// Runs on the UI thread with the text returned by doInBackground.
	showDialog((String) result);
    }

}
