/*
 * Collects account details, two email addresses, a password, a hint and an SSN, and sends them as
 * a SOAP "EmailPassword" request. onCreate binds the inputs, shows the account number from the
 * "actNo" extra read-only, keeps "telNo", compiles the email pattern and attaches the reset, back
 * and submit listeners. submitUserInfo packs the fields into a CustomerInfo at fixed indexes,
 * calls the service and turns the response text into resultMessage and dataUpdated.
 */
package com.solvotor.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.messages.CustomerInfo;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.PropertyInfo;

public class EmailPassword extends Activity{

	private final String baseUrl = AppConfig2.soapNamespace;
	public boolean dataUpdated = false;
	
	String accountNo = null;
	String email1 = null;
	String email2 = null;
	String password = null;
	String userId = null;
	String ssn = null;
	String hint = null;
	String resultMessage = null;
	String telNo = null;
	String emailRegex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
	
	boolean requestSucceeded = false;
	boolean resetRequested = false;
	private static String userInfoResponse = null;
	
	EditText accountNoInput;
	EditText userIdInput;
	EditText email1Input, confirmEmail1Input, email2Input, confirmEmail2Input;
	EditText passwordInput, confirmPasswordInput;
	EditText ssnInput;
	EditText hintInput;
	Button submitButton;
	Button resetButton;
	Button backButton;
	AlertDialog.Builder dialogBuilder;
	
	org.ksoap2.serialization.SoapObject soapClient = null;
	Pattern emailPattern = null;
	Matcher emailMatcher = null;
	
	private AppPreferences prefsHelper;
	
	/**
	 * Returns true when the SOAP call did not throw and the response could be read. resultMessage
	 * carries the text to show, and dataUpdated is set only on a success tag.
	 */
	final boolean submitUserInfo() {

		SoapClient ws = null;
		try {
			CustomerInfo params = new CustomerInfo();
			// Indexes 0 to 10 fix the order the service reads: account, phone, user id, SSN, three
			// empty values, password, hint, email 1, email 2.
			params.setProperty(0, this.accountNo);
			params.setProperty(1, this.telNo);
			params.setProperty(2, this.userId);
			params.setProperty(3, this.ssn);
			params.setProperty(4, "");
			params.setProperty(5, "");
			params.setProperty(6, "");
			params.setProperty(7, this.password);
			params.setProperty(8, this.hint);
			params.setProperty(9, this.email1);
			params.setProperty(10, this.email2);

			PropertyInfo soap = new PropertyInfo();

			soap.setName("userInfo");
			soap.setValue(params);
			soap.setType(params.getClass());

			ArrayList<PropertyInfo> soapParams = new ArrayList<PropertyInfo>();
			soapParams.add(soap);

			// The host comes from stored preferences; the method name and SOAP action are fixed.
			ws = new SoapClient(getApplicationContext(), prefsHelper.getHostText1(), "EmailPassword", "http://tempuri.org/EmailPassword");

			ws.call(soapParams, "UserInfo", new CustomerInfo().getClass());
			requestSucceeded = true;

		} catch (Exception e) {
			e.printStackTrace();

			requestSucceeded = false;
		}
		// If SoapClient construction threw, ws is null and the getResult call lands in the catch
		// below, so false is returned.
		try {
			String response = ws.getResult().toString();
			// Checks run in order: the known unrecognized-account text, any ErrorMessage, a
			// Success tag, the SSN text, then any other edit text. A response matching none leaves
			// resultMessage unchanged while the result stays true.
			if (response.contains("<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>")) {
				this.resultMessage = "The information you entered is invalid.";
			} else if (response.contains("<ErrorMessage>")) {
				this.resultMessage = "Error";
			} else if (response.contains("<data><Success>")) {
				this.dataUpdated = true;
				this.resultMessage = "Data updated Successfully.";
			} else if (response
					.contains("<data><edit>Social Security Number:  The value entered is incorrect.</edit></data>")) {
				this.resultMessage = "Social Security Number:  The value entered is incorrect.";
			}else if(response.contains("<data><edit>"))
			{
				
				AppUtils appUtils = new AppUtils(getApplicationContext());
				try {
					// If extraction fails, the whole raw response becomes the message.
					response = appUtils.getXmlText(response, "edit");
				} catch (Exception e) {
				}
				this.resultMessage = response;
			}
		} catch (Exception ex) {
			this.requestSucceeded = false;
		}
		return this.requestSucceeded;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The title bar is removed only when the stored OS version is below 3.0.
		if (AppConfig2.osVersion < 3.0) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.emailpassword);
				
		prefsHelper = AppPreferences.getInstance(getApplicationContext());
		// Resets static flags on the auto-pay fragments when this screen opens.
		AutoPayCreditCardFragment.autoPayEnabled = false;
		AutoPayEcheckFragment.fetchOnStart = false;
		
		Bundle bundle = getIntent().getExtras();
		
		accountNoInput = (EditText) findViewById(R.id.ePwdActVal);
		userIdInput = (EditText) findViewById(R.id.ePwdUIDVal);
		
		email1Input = (EditText) findViewById(R.id.ePwdEmail1Val);
		confirmEmail1Input = (EditText) findViewById(R.id.ePwdCnfmEmail1Val);
		email2Input = (EditText) findViewById(R.id.ePwdEmail2Val);
		confirmEmail2Input = (EditText) findViewById(R.id.ePwdCnfmEmail2Val);
		passwordInput = (EditText) findViewById(R.id.ePwdPasswordVal);
		confirmPasswordInput = (EditText) findViewById(R.id.ePwdCnfmPasswordVal);
		hintInput = (EditText) findViewById(R.id.ePwdHintVal);
		ssnInput = (EditText) findViewById(R.id.ePwdSSNVal);
		
		submitButton = (Button) findViewById(R.id.ePwdSubmit);
		resetButton = (Button) findViewById(R.id.ePwdReset);
		backButton = (Button) findViewById(R.id.ePwdBack);
		
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false);
		
		// The intent must carry extras, since bundle is dereferenced directly to read "actNo" and
		// "telNo".
		accountNoInput.setText(bundle.getString("actNo"));
		telNo = bundle.getString("telNo");
		
		// The account number is shown but cannot be edited.
		accountNoInput.setInputType(InputType.TYPE_NULL);
		accountNoInput.setEnabled(false);
		
		emailPattern = Pattern.compile(emailRegex, Pattern.CASE_INSENSITIVE);
		
		resetButton.setOnClickListener(
				new ClearFieldsListener(this));
		backButton.setOnClickListener(
				new ForgotPasswordListener(this));
		submitButton.setOnClickListener(
				new ResetPasswordListener(this));
		
	}
}
