/*
 * Runs the forgot-password screen. onCreate inflates the layout, hides the title or action bar
 * depending on AppConfig2.osVersion, loads the AppPreferences session and wires three buttons and
 * a non-cancelable dialog to listener objects that receive this activity. sendPasswordHint sends a
 * PasswordHint SOAP request built from the memberNumber, telephone and emailFlag fields, maps the
 * response text onto the message field and returns passwordSent.
 */
package com.solvotor.smartapps;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;

public class ForgotPassword extends Activity
{
    EditText accountNumberField;
    EditText telephoneField;
    String message;
    CheckBox mailCheckBox;
    /**
     * Compared to "1" in sendPasswordHint: any other value sends false, and null throws before the
     * request is built.
     */
    String emailFlag;
    Button submitButton;
    Button resetButton;
    Button closeButton;
    AlertDialog.Builder dialogBuilder;
    /**
     * Set true once the SOAP call returns without throwing, even when the response carries an
     * error text; the catch blocks reset it to false.
     */
    boolean passwordSent = false;
    private View.OnClickListener resetListener = new ForgotPasswordClearListener(this);
    private View.OnClickListener submitListener = new ForgotPasswordSubmitListener(this);
    private View.OnClickListener closeListener = new ForgotPasswordAccountListListener(this);
    private AppPreferences session;
    String memberNumber;
    String telephone;
    
    /**
     * Must run before bindListeners, which dereferences the buttons and dialogBuilder assigned
     * here.
     */
    private void initViews() {
        accountNumberField = (EditText)findViewById(R.id.fgtActNoVal);
        telephoneField = (EditText)findViewById(R.id.fgtTelVal);
        submitButton = (Button)findViewById(R.id.fgtSubmit);
        resetButton = (Button)findViewById(R.id.fgtReset);
        mailCheckBox = (CheckBox)findViewById(R.id.mailcheckBox);
        closeButton = (Button)findViewById(R.id.fgtClose);        
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
    }

    private void initState() {
    }

    private void initData() {
    }

    private void bindListeners() {
		resetButton.setOnClickListener(resetListener);
		submitButton.setOnClickListener(submitListener);
		closeButton.setOnClickListener(closeListener);
		dialogBuilder.setNegativeButton("OK", new ForgotPasswordDialogListener(this));
    }
    
    /**
     * Needs memberNumber, telephone and emailFlag set beforehand and session loaded by onCreate.
     * The flag goes out as the string "true" or "false". The response checks run in order and the
     * first substring match decides message, so the specific edit texts must stay ahead of the
     * generic edit fallback.
     */
    final boolean sendPasswordHint() {
    	SoapClient soapClient = null;
        try {
        	boolean emailBoolean = false;
        	if (emailFlag.equals("1"))
        		emailBoolean = true;
        	soapClient = new SoapClient(getApplicationContext(), session.getHostText1(), "PasswordHint", "http://tempuri.org/PasswordHint");
        	soapClient.addParameter("MemberNumber", memberNumber);
        	soapClient.addParameter("TelePhone", telephone);
        	soapClient.addParameter("EmailFlag", ""+emailBoolean);
        	soapClient.callWithParameters();
        	passwordSent = true;
    	}
        catch (Exception e){
        	passwordSent = false;
        }
        // If construction or the call failed, soapClient or its result may be null. That case goes
        // to the NullPointerException handler, which reports the request as not sent.
        try {
            String resultString = soapClient.getResult().toString();
            if (resultString.contains("<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>")) {
				String selectFromListText = "The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.";
            	message = selectFromListText;
            	return passwordSent;
            }
            if (resultString.contains("<data><edit>Your user ID has not been activated.</edit></data>")) {
				String selectFromListText = "Your user ID has not been activated.";
            	message = selectFromListText;
            	return passwordSent;
            }
            if (resultString.contains("No Password Hint exists for this account.")) {
				String selectFromListText = "No Password Hint exists for this account.";
            	message = selectFromListText;
            	return passwordSent;
            }
            // The member number from the response replaces the memberNumber field with spaces
            // stripped, e.g. " 12 34" becomes "1234", and message becomes the marker "pwd help".
            // If extraction throws, memberNumber keeps its earlier value.
            if (resultString.contains("<data><MemberNumber>")) {
            	message = "pwd help";
            	AppUtils appUtils = new AppUtils(getApplicationContext());
            	try {
            		memberNumber = appUtils.getXmlText(resultString, "MemberNumber");
            		memberNumber = memberNumber.replace(" ", "");
            	} catch (Exception e){
            	}
            	return passwordSent;
            }
            if (resultString.contains("<data><Success>")) {
			    message = "Your password has been sent.";
            	return passwordSent;
            }
            // message becomes the hint text itself. If extraction throws, it keeps whatever it
            // held before this call.
            if (resultString.contains("<data><PasswordHint>")) {
            	AppUtils appUtils = new AppUtils(getApplicationContext());
            	try {
            		message = appUtils.getXmlText(resultString, "PasswordHint");
            	} catch (Exception e){
            	}
            	return passwordSent;
            }
            if (resultString.contains("<data><edit>")) {
            	AppUtils appUtils = new AppUtils(getApplicationContext());
            	try { 
            		message = appUtils.getXmlText(resultString, "edit");
                } catch (Exception e){
                }
            	return passwordSent;
            }
        }
        catch (NullPointerException e){
        	// no response was received from the service
        	message = "The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.";
        	passwordSent = false;
        }
        catch (Exception e){
        	passwordSent = false;
        }
    	// Reached when no pattern matches, which leaves message as a previous call set it.
    	return passwordSent;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView, or Android throws. A version of
        // exactly 3.0 takes neither this branch nor the action bar branch below.
        if (AppConfig2.osVersion < 3.0) {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
        setContentView(R.layout.forgotpassword);
        
        // getActionBar can return null for themes without an action bar. The empty catch then lets
        // the screen open with no change.
        try {
	        if (AppConfig2.osVersion > 3.0) {
	        	ActionBar actionBar = getActionBar();
	        	actionBar.hide();
	        }
        } catch (Exception e){
        	
        }
        
        // Must be set before sendPasswordHint reads the host from it.
        session = AppPreferences.getInstance(getApplicationContext());
        AutoPayCreditCardFragment.autoPayEnabled = false;
        AutoPayEcheckFragment.fetchOnStart = false;
        
        initViews();
        initState();
        initData();
        bindListeners();
    }
    
}
