/*
 * Runs a screen where a member sets up or deletes a one-time credit card payment across their
 * accounts. Arguments supply the member separator, a position and an oneTimePayData XML string,
 * and a PaymentPageLoadTask is started with method GetOneTimePaymentDetails. loadData parses the
 * XML into accountData and accountItems and records each account's starting auto-charge flag.
 * populateSpinners and populateFields then fill the form and the account list. On save or delete,
 * validateAndSubmit checks the fields, buildRequestData and buildAccountXml write a <data> XML
 * string into requestParams, and AccountSubmitTask sends it, with a confirmation dialog first
 * where one is needed.
 */
package com.solvotor.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.solvotor.smartapps.dashboard.OneTimePaymentAdapter;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.tasks.AccountSubmitTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.AutoPayMessageBuilder;
import com.solvotor.smartapps.ui.CreditCardValidator;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Several fields are static (hostActivity, alertHelper, enabled, submitting), so every instance of
 * this fragment shares them, as it also shares OneTimePaymentAdapter.checkstate and
 * AccountSubmitTask's account lists.
 */
public class OneTimePaymentCardFragment extends android.support.v4.app.Fragment {

	Button saveButton;
	Button deleteButton;
	EditText nameOnCardField;
	EditText cardNumberField;
	EditText securityCodeField;
	EditText zipField;
	EditText zipExtField;
	EditText emailField;
	Spinner expMonthSpinner;
	Spinner expYearSpinner;
	Spinner cardTypeSpinner;
	ListView accountListView;
	
	/**
	 * Card type names in the same order as the card type spinner; getCardTypeId returns an index
	 * into this list.
	 */
	ArrayList cardTypeList;
	/**
	 * Filled by loadData, one entry per requested XML field; a field that cannot be read is stored
	 * as "" rather than left missing.
	 */
	HashMap accountData;
	ArrayList tempItems;
	/**
	 * Rebuilt from scratch on each buildRequestData call; buildAccountXml appends the per-account
	 * elements to the same buffer before it is closed with </data>.
	 */
	StringBuffer requestXml;
	static Activity hostActivity;
	static DialogHelper alertHelper;

	/**
	 * One map is reused for every request, so each path overwrites "method" and "transType" before
	 * a task reads it: Get on load and resume, Update on submit, Delete on delete.
	 */
	HashMap requestParams;
	String memberSeparator;
	String oneTimePayData;
	
	ProgressDialog progressDialog;
	
	private static DatePickerDialog.OnDateSetListener dateSetListener = new PaymentEndDateSetListener();
	
	/**
	 * When false, neither onCreateView nor onResume starts the details load task.
	 */
	public static Boolean enabled=true;
	boolean resumed = false;
	/**
	 * When resumed is set, any progress dialog still showing is dismissed, and if enabled is true
	 * the details are requested again with a fresh accountItems list. A failure while dismissing
	 * is ignored so the reload still runs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (resumed) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception ex) {
				
			}
			if(enabled)
			{
        		requestParams.put("transType", "Creditcard");
    			requestParams.put("method", "GetOneTimePaymentDetails");
    			accountItems = new ArrayList();
    			PaymentPageLoadTask task = new PaymentPageLoadTask(this, getActivity(), requestParams);
    			task.execute(0);
			}
		}
		
	}
	
	static boolean submitting = false;
	
	/**
	 * Stores the activity in a static field, so the value is shared by all instances and replaced
	 * on each attach.
	 */
	@Override
	public void onAttach(Activity activity) {
		hostActivity = activity;
		super.onAttach(activity);
	}
	/**
	 * Cleared just before each submit and filled by buildAccountXml with the row maps of checked
	 * accounts that pass every check; the list is then handed to buildAutoPayMessage.
	 */
	private ArrayList selectedAccounts;	
	private AutoPayMessageBuilder paymentFormatter;
	private AppConfig appConfig;
	
	/**
	 * Creates the config and message builder used later by buildAccountXml, populateSpinners and
	 * validateAndSubmit, so those methods depend on onCreate having run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appConfig = AppConfig.getInstance();
		paymentFormatter = new AutoPayMessageBuilder(); 
		// With pan mode the window shifts so the focused field stays visible above the keyboard,
		// rather than being resized.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try
		{
			// The action bar is hidden only when AppConfig2.osVersion exceeds 3.0; any exception
			// here is swallowed so creation continues.
			if (AppConfig2.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	
	/**
	 * One map per account row, in the same order as the list adapter and
	 * OneTimePaymentAdapter.checkstate.
	 */
	ArrayList accountItems;
	/**
	 * Reads mbrsep, position and oneTimePayData from the arguments, sets up shared helpers and the
	 * first request's parameters, then starts the load task. Any exception is swallowed, and the
	 * inflated rootView is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstancestate) {
		
		rootView = inflater.inflate(R.layout.onetimepay_creditcard, container, false);
		
		try {
	        Bundle b = this.getArguments();
	        if (b != null) {
	            memberSeparator = b.getString("mbrsep");
	            position = b.getInt("position");
	            oneTimePayData = b.getString("oneTimePayData");
	        }
			AppConfig2.screenIndex = 16;
			OneTimePaymentAdapter.fragMn = this.getChildFragmentManager();
			cardTypeChecker = new CreditCardValidator();
			try {
	        	// Routes uncaught exceptions on the current thread to PaymentExceptionHandler; a
	        	// SecurityException from setting it is ignored.
	        	Thread.currentThread().setUncaughtExceptionHandler(new PaymentExceptionHandler(this));
	        }
			catch(SecurityException securityException)
			{
				
			}
	        requestParams = new HashMap();
	        requestParams.put("mbrsep", memberSeparator);
	        requestParams.put("position", position);
	        validator = new AppUtils(this.getActivity());		
	        monthOptions = new ArrayList();
	        yearOptions = new ArrayList();	        
	        alertHelper = new DialogHelper();
	        requestParams.put("transType", "Creditcard");
	        requestParams.put("method", "GetOneTimePaymentDetails");
	        beforeLoad();
	        
	        if(enabled)
	        {
            	PaymentPageLoadTask task = new PaymentPageLoadTask(this, getActivity(), requestParams);
            	task.execute(0);
	        }
		} catch (Exception e) {
		}
		
		return rootView;
	}
	/**
	 * One flag per account row, rebuilt by buildAccountXml; buildRequestData uses it to require at
	 * least one checked row.
	 */
	boolean[] accountChecked;
	int position;
	
	/**
	 * Walks every account row in order. For checked rows being submitted, it checks the pay date
	 * and amount, appends an <mbrseps> element with the amount, a MMddyy date and checkcode 1, and
	 * adds the row to selectedAccounts. It also fills AccountSubmitTask's added and removed lists
	 * by comparing each row with its starting checkstate. On the first failed check it shows a
	 * message, sets hasError and returns, leaving requestXml, the lists and accountChecked only
	 * partly built.
	 */
	public void buildAccountXml( boolean isSubmit) {
	    	
		// The static lists are replaced on every call, so they only ever describe the latest
		// build.
		AccountSubmitTask.addedAccounts = new ArrayList<String>();
		AccountSubmitTask.removedAccounts = new ArrayList<String>();
    	
    	hasError = false;
    	HashMap tempMap;
    	accountChecked = new boolean[accountListView.getAdapter().getCount()];
    	for ( int i = 0; i < accountListView.getAdapter().getCount(); i++) {
    		
    		// getChildAt is indexed by laid-out child view, so this relies on each row i having
    		// its view present at child index i.
    		View currentView = accountListView.getChildAt(i);
    		EditText amntToPay = (EditText) currentView.findViewById(R.id.maxamounttopay);
			CheckBox checkAcnt = (CheckBox) currentView.findViewById(R.id.bcheck);
    		EditText onetimeDate = (EditText) currentView.findViewById(R.id.onetimedateval);
    		// accountItems, the adapter rows and OneTimePaymentAdapter.checkstate are read by
    		// the same index and must stay in the same order and size.
    		tempMap = (HashMap) accountItems.get(i);

			if(checkAcnt.isChecked())
			{
				accountChecked[i]=true;
				
				if(isSubmit)
				{

					
					// Today's month is made 1-based and today's day is reduced by one, so the
					// past-date check below allows today itself.
					Calendar calendar = Calendar.getInstance();
					int currentYear = calendar.get(Calendar.YEAR);
					int currentMonth = calendar.get(Calendar.MONTH);
					currentMonth++;
					int currentDate = calendar.get(Calendar.DAY_OF_MONTH);
					currentDate--;
					
					// The latest allowed date is today plus the configured maximum number of days.
					// For example, with 30 days from 06/15/2024 it is 07/15/2024, so 07/16/2024 is
					// rejected and 07/15/2024 is accepted.
					calendar.add(Calendar.DATE, appConfig.getMaxOneTimePaymentDays());
					int maxYear = calendar.get(Calendar.YEAR);
					int maxMonth = calendar.get(Calendar.MONTH);
					maxMonth++;
					int maxDate = calendar.get(Calendar.DAY_OF_MONTH);

					int month = 0;
					int year = 0;
					int date = 0;
					
					// Pay date is entered as MM/dd/yyyy
					try
					{
						// If the text cannot be split and parsed as MM/dd/yyyy, the fields that
						// were not reached stay 0. A date like 6-15-2024 therefore leaves year 0
						// and is reported as a past date.
						String dateval = onetimeDate.getText().toString().trim();
						if(dateval.length()>0)
						{
							String[] date_temp = dateval.split("/");
							year = Integer.parseInt(date_temp[2]);
					    	month = Integer.parseInt(date_temp[0]);
					    	date = Integer.parseInt(date_temp[1]);
					    	
						}
					}
					catch(Exception e)
					{}
					
					
					if(((String)tempMap.get("status")).toLowerCase(Locale.US).contains("active ppm"))
					{
						// The status is lowercased with Locale.US before the "active ppm" match,
						// so the check ignores case. It runs before the date and amount checks.
						alertHelper.showMessageDialog(this.getActivity(), "One-time payment is not allowed on this account. ");
		    			hasError = true;
						return;
					}
					else if(checkAcnt.isChecked()&&onetimeDate.getText().toString().trim().equals(""))
					{
						alertHelper.showMessageDialog(this.getActivity(), "Pay Date: The payment date cannot be empty.");
		    			hasError = true;
						return;
					}
    					
    				else if(checkAcnt.isChecked()&&(year <= currentYear &&(year!= currentYear || month <=currentMonth  ))&&(year!= currentYear || currentMonth !=month  || date <=currentDate  ))
					{
						// A date is in the past when its year is earlier, or its year matches and
						// its month is earlier, or year and month match and its day is before
						// today. On 06/15/2024, 06/14/2024 and 05/20/2024 fail while 06/15/2024
						// passes.
						alertHelper.showMessageDialog(this.getActivity(), "Pay Date: The payment date cannot be in the past.");
		    			hasError = true;
						return;
					}
					else if(checkAcnt.isChecked()&&(year > maxYear ||( year== maxYear && month >maxMonth ) ||( year== maxYear && maxMonth ==month  && date >maxDate  )) )
					{
						alertHelper.showMessageDialog(this.getActivity(), "Pay Date: The payment date cannot be more then "+appConfig.getMaxOneTimePaymentDays()+" days from today.");
		    			hasError = true;
						return;
					}
	    			
					else if(checkAcnt.isChecked()&& amntToPay.getText().toString().trim().equals(""))
					{
						alertHelper.showMessageDialog(this.getActivity(), "Amt to Pay: The payment amount cannot be empty. ");
		    			hasError = true;
						return;
					}
					else if(checkAcnt.isChecked()&& Double.parseDouble(amntToPay.getText().toString().replaceAll(",", "").trim())==0)
					{
						// Amount checks strip commas before parsing, so "1,250.00" becomes 1250.0.
						// Text that is not a number throws NumberFormatException out of this
						// method, and validateAndSubmit's catch then shows its generic message.
						alertHelper.showMessageDialog(this.getActivity(), "Amt to Pay: The payment amount cannot be equal to zero.");
		    			hasError = true;
    					return;
					}
					else if(checkAcnt.isChecked()&& Double.parseDouble(amntToPay.getText().toString().replaceAll(",", "").trim())>999999999.99)
					{
						alertHelper.showMessageDialog(this.getActivity(), "Amt to Pay: The payment amount cannot be greater than 999,999,999.99. ");
		    			hasError = true;
						return;
					}
					
					// Reached only after every check for this row has passed.
					selectedAccounts.add(tempMap);
	    			requestXml.append("<mbrseps>" +
	    					"<mbrsep>" + (String) tempMap.get("mbrsep") + "</mbrsep>");
	    			requestXml.append("<otpaymentamt>"+escapeXml(amntToPay.getText().toString().replace(",", ""))+"</otpaymentamt>");
					
    				if(onetimeDate.getText().toString().trim().equals(""))
					{
	    				requestXml.append("<otpaymentdate></otpaymentdate>");
					}
					else
					{
	
						// The date is parsed as MM/dd/yyyy, written as MM/dd/yy and its slashes
						// removed, so 07/04/2024 becomes 070424. If parsing fails, formatting the
						// null date throws and an empty date element is sent.
						String otpaymentdate="";
						try
						{
							
							String onetimeDate_temp = onetimeDate.getText().toString();
							DateFormat formatter;
							formatter = new SimpleDateFormat("MM/dd/yyyy",Locale.US); 
							
							Date parsedDate = null;
							try {
								// If parsing fails, parsedDate stays null, formatting it below throws,
								// and the outer catch sends an empty date element.
								parsedDate = formatter.parse(onetimeDate_temp);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
		    				String newdate="";
		    				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy",Locale.US);
		    				newdate = sdf.format(parsedDate);
		    				
	
							if(newdate!="")
							{
								newdate = newdate.replaceAll("/", "");
							}
		    				
		    				otpaymentdate = newdate;
						}
						catch(Exception ex)
						{
							
						}
	
	    				requestXml.append("<otpaymentdate>"+otpaymentdate+"</otpaymentdate>");
	    				requestXml.append("<checkcode>1</checkcode>");
					}
					requestXml.append("</mbrseps>");
				}
				else
				{
					// In a non-submit build (delete), checked rows are sent with empty amount and
					// date and checkcode 0.
					requestXml.append("<mbrseps>" +
							"<mbrsep>" + (String) tempMap.get("mbrsep") + "</mbrsep>");
					requestXml.append("<otpaymentamt></otpaymentamt>");
					requestXml.append("<otpaymentdate></otpaymentdate>");
					requestXml.append("<checkcode>0</checkcode>");
					requestXml.append("</mbrseps>");
				}
			}
			else
			{
				// An unchecked row is still sent, with checkcode 0, when its starting checkstate
				// was true; rows that were never set are left out.
				if(OneTimePaymentAdapter.checkstate[i]){
					requestXml.append("<mbrseps>" +
							"<mbrsep>" + (String) tempMap.get("mbrsep") + "</mbrsep>");
					requestXml.append("<otpaymentamt></otpaymentamt>");
					requestXml.append("<otpaymentdate></otpaymentdate>");
					requestXml.append("<checkcode>0</checkcode>");
					requestXml.append("</mbrseps>");
				}				
				accountChecked[i]=false;
			}

			// A row counts as removed when it started set and is now unchecked, and as added when
			// it started unset and is now checked; rows whose state did not change go in neither
			// list.
			if(isSubmit)
			{
				if(!(OneTimePaymentAdapter.checkstate[i]==accountChecked[i]))
					if(OneTimePaymentAdapter.checkstate[i]&&!accountChecked[i])
					{
						AccountSubmitTask.removedAccounts.add(((String) tempMap
								.get("mbrsep")).toString());
					}
				if(!(OneTimePaymentAdapter.checkstate[i]==accountChecked[i]))
					if(!OneTimePaymentAdapter.checkstate[i]&&accountChecked[i])
					{
						AccountSubmitTask.addedAccounts.add(((String) tempMap
								.get("mbrsep")).toString());
					}
			}
    	}
    
    }
	    

	   
	   /**
	    * Set by buildAccountXml when a row check fails; validateAndSubmit reads it after
	    * buildRequestData to block the submit.
	    */
	   boolean hasError = false;
	   boolean ready = false;
	   
	   String blank="";
	   String savedStatus = null;
	   String savedMessage = null;
	   String savedDate = null;
	   
    /**
     * With submit true, fields are checked one at a time in a fixed order, and the first failure
     * shows a message and focuses that field. Once all pass, the request is built and either
     * confirmed through showDialog or sent straight away. With submit false, only the e-mail is
     * checked before a delete confirmation is shown.
     */
    public void validateAndSubmit(boolean submit, boolean delete) {
    	try {
    		if (submit) {
		    	if (nameOnCardField.getText().toString().length() <= 0) {
		    		alertHelper.showMessageDialog(this.getActivity(),
		    				"Name on Card: Please enter the name as shown on the card.");
		    		nameOnCardField.requestFocus();
		    	} else if (AppUtils.hasCardNumber(nameOnCardField.getText().toString())) {
		    		alertHelper.showMessageDialog(this.getActivity(),
		    				"Name on Card: Invalid credit card name.");
		    		nameOnCardField.requestFocus();
		    	} else if (cardNumberField.getText().toString().length() <= 0) {
		    		alertHelper.showMessageDialog(this.getActivity(),
		    				"Card Number: The required field is empty.");
		    		cardNumberField.requestFocus();
		    	} else if (expMonthSpinner.getSelectedItemPosition() <= 0) {
					alertHelper.showMessageDialog(this.getActivity(),
							"Expiration Date: Please select the expiration month.");
					expMonthSpinner.requestFocus();
				} else if (expYearSpinner.getSelectedItemPosition() <= 0) {
					alertHelper.showMessageDialog(this.getActivity(),
							"Expiration Date:Please select the expiration year.");
					expYearSpinner.requestFocus();
				} else if (!isValidExpiry(expMonthSpinner.getSelectedItem().toString(),
						expYearSpinner.getSelectedItem().toString())) {
					alertHelper.showMessageDialog(this.getActivity(),
							"Expiration Date: Invalid expiration date.");
					expMonthSpinner.requestFocus();
		    	} else if (zipField.getText().toString().length() <= 0) {
		    		alertHelper.showMessageDialog(this.getActivity(),
		    				"Billing Zip: The required field is empty.");
		    		zipField.requestFocus();
		    	} else if ((zipField.getText().toString() != null && !zipField
						.getText().toString().trim().equals(""))
						|| (zipExtField.getText().toString() != null && !zipExtField
								.getText().toString().trim().equals(""))) {
			    	 if(zipField.getText().toString() != null && !zipField
			    			 .getText().equals("") && (
			    					 (zipField.getText().toString().length()>0 &&
			    							 zipField.getText().toString().length() != 5 ) ||
			    					
			    							 zipField.getText().toString().trim().equals("00000") 
			    							 || (zipField.getText().toString().length()>0 && 
			    									 zipField.getText().toString().trim().charAt(0) == '0'  &&
			    									 zipField.getText().toString().trim().charAt(1) == '0' &&
			    									 zipField.getText().toString().trim().charAt(2) == '0' ) 
			    									 || (zipExtField.getText().toString().length()>0 
													&&(zipField.getText().toString()+zipExtField.getText().toString()).length() != 9))) {
							// The format is invalid when the zip is not 5 characters, is 00000,
							// starts with 000, or has an extension that does not make 9 characters
							// in total. For example, 12345 with 67 gives 7 and is rejected.
							alertHelper.showMessageDialog(this.getActivity(),
							"Billing Zip: Invalid zip format.");
                    		zipField.requestFocus();
					 } else if (cardTypeSpinner.getSelectedItemPosition() <= 0) {
			    		alertHelper.showMessageDialog(this.getActivity(),
						"Card Type: Select Card Type.");
			    		cardTypeSpinner.requestFocus();
					 } else if (!(securityCodeField.getText().toString().trim().equals("")) && (cardTypeSpinner.getSelectedItemPosition() > 0 ) && (cardTypeSpinner.getSelectedItemPosition() < 4 && securityCodeField.getText().toString().trim().length() != 3)) {
						// Security code length depends on the spinner position: positions 1 to 3
						// need 3 characters and position 4 needs 4. An empty code skips both
						// checks.
						alertHelper.showMessageDialog(this.getActivity(),
							"Security Code: Security Code must contain 3 digits.");
           		    	securityCodeField.requestFocus();
					 } else if (!(securityCodeField.getText().toString().trim().equals("")) && cardTypeSpinner.getSelectedItemPosition() == 4 && securityCodeField.getText().toString().trim().length() != 4) {
						alertHelper.showMessageDialog(this.getActivity(),
							"Security Code: Security Code must contain 4 digits.");
           		    	securityCodeField.requestFocus();
					 } else if(cardNumberField.getText().toString().contains("*")) {
		    			// Any '*' in the number is rejected, so the full number must be typed in
		    			// before the validity check runs.
		    			alertHelper.showMessageDialog(this.getActivity(),"Card Number: Please enter the full credit card number.");
		    			cardNumberField.requestFocus();
					 } else if(!cardNumberField.getText().toString().contains("*")&&!cardTypeChecker.isValidCard(
		    				cardNumberField.getText().toString().trim(), cardTypeSpinner.getSelectedItemPosition())) {
		    			alertHelper.showMessageDialog(this.getActivity(),"Card Type: Invalid credit card type.");
		    			cardNumberField.requestFocus();
					 } else if (emailField.getText().toString().trim().equals("")) {
		    			alertHelper.showMessageDialog(this.getActivity(), "E-Mail ID: The required field is empty.");
		    		  	emailField.requestFocus();		    		  	
					 } else if (!(emailField.getText().toString().trim().equals("")) && !validator.isValidEmail((emailField.getText().toString().trim()))) {
		    			alertHelper.showMessageDialog(this.getActivity(), "E-Mail ID: Invalid e-mail address format.");
		    		  	emailField.requestFocus();
					 } else {
		    			// selectedAccounts is cleared first, because buildAccountXml appends to it
		    			// on every build.
		    			selectedAccounts.clear();
		    			if (buildRequestData(submit, delete) && !hasError ) {
		    				// A non-null message from buildAutoPayMessage is shown for
		    				// confirmation before sending; null means the request is sent straight
		    				// away.
		    				String message = paymentFormatter.buildAutoPayMessage(selectedAccounts);
		    				if (message != null) {
								showDialog(message);		    						    				
		    				} else {
		    					AccountSubmitTask task = new AccountSubmitTask(this.getActivity(), requestParams);
		    					task.execute();		    				
		    				}
		    			}
					 }
		    	} else {
		    		// Reached only when the trimmed zip and the extension are both empty.
		    		alertHelper.showMessageDialog(this.getActivity(), "Zip: The required field is empty.");
		    		zipField.requestFocus();
		    	}
		    } else {
		    	if (emailField.getText().toString().trim().equals("")) {
	    			alertHelper.showMessageDialog(this.getActivity(), "E-Mail ID: The required field is empty.");
	    		  	emailField.requestFocus();		    		  	
		 	   } else if (!(emailField.getText().toString().trim().equals("")) && !validator.isValidEmail((emailField.getText().toString().trim()))) {
		    		alertHelper.showMessageDialog(this.getActivity(), "E-Mail ID: Invalid e-mail address format.");
		    		emailField.requestFocus();

		 	   } else if (buildRequestData( submit, delete)) {
		 	    	// For a delete, buildRequestData always returns true because the
		 	    	// at-least-one-account rule applies only to submit, so this confirmation is
		 	    	// always shown once the e-mail passes.
		 	    	AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			    	builder.setCancelable(false);
			    	builder.setMessage("You are about to delete your One-time Payment by Credit Card Profile. Do you want to do this?");
			    	builder.setNeutralButton("OK", new PaymentRetryDialogListener(this));
					builder.setNegativeButton("Cancel", new PaymentDismissDialogListener(this));
			    	builder.show();
		    	}
		    }
    	} catch (Exception ex) {
    		// Any exception from the checks or from building the request, such as an amount that
    		// is not a number, ends here with one generic message.
    		alertHelper.showMessageDialog(this.getActivity(), "The request could not be processed. Please check the entered values and try again.");
    		
    	}
   
     
    }

    /**
     * The dialog can only be closed through its OK and Cancel listeners, since both back-press
     * cancel and outside-touch cancel are turned off.
     */
    private void showDialog(String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setCancelable(false);
		
		builder.setMessage(message);
		
		builder.setNeutralButton("OK", new PaymentSubmitDialogListener(this));
		builder.setNegativeButton("Cancel", new PaymentCancelDialogListener(this));
		
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private AppUtils validator;
    private String[] expiryYears;
    private CreditCardValidator cardTypeChecker;
    /**
     * Calendar.MONTH is 0-based, hence month+1. A month before the current one is accepted only
     * when the year differs from the current year, and the current or a later month is accepted in
     * any year. In June, 03 with the current year fails, while 06 passes. Text that is not a
     * number returns false.
     */
    public boolean isValidExpiry(String mm, String yy) {
    	boolean valid = false;
    	try {
    		Calendar now = new GregorianCalendar();
    		int month = now.get(Calendar.MONTH);
    		int year = now.get(Calendar.YEAR);
    		
    		int expMonth = Integer.parseInt(mm);
    		int expYear = Integer.parseInt(yy);
    		
    		if(expMonth < (month+1)) {
    			if (expYear != year) valid = true;
    		} else {
    			valid = true;
    		}
    	} catch (Exception ex) {
    		
    	}
    	return valid;
    }
    
    /**
     * Returns 12 entries: a blank first, then the current year and the next ten. In 2024 that is
     * "", "2024" … "2034". The blank first entry lets validateAndSubmit treat position 0 as
     * nothing chosen.
     */
    String[] buildExpiryYears() {
    	expiryYears = new String[12];
    	
    	
    	try {
    		Calendar now = new GregorianCalendar();
    		int month = now.get(Calendar.MONTH);
    		int year = now.get(Calendar.YEAR);
    		int day = now.get(Calendar.DAY_OF_MONTH);
    		
    		for (int i = 0; i < 12; i++) {
    			if (i == 0) {
    				expiryYears[i] = "";
    			} else if (i == 1) {
    				expiryYears[i] = Integer.toString(year);
    			} else {
    				expiryYears[i] = Integer.toString(++year);
    			}
    		}
    	} catch (Exception ex) {
    		
    	}
    	return expiryYears;    	
    }
    
    /**
     * 29 entries with a blank first, used as the spinner data passed into each
     * OneTimePaymentAdapter row.
     */
    String[] cardTypeLabels = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
    		"17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};
    
    ArrayList monthOptions;
    ArrayList yearOptions;
    /**
     * Needs bindViews and loadData first, since it sets adapters on the bound spinners and
     * preselects values from accountData. Each of the three sections has its own try, so a failure
     * in one does not stop the others.
     */
    public void populateSpinners() {
    	String[] months = {"", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    	ArrayAdapter monthAdapter;
    	ArrayAdapter coloredMonthAdapter;
		try {
			Collections.addAll(monthOptions, months);
			
			if(AppConfig2.isTablet)
			{
				coloredMonthAdapter = validator.createColoredSpinnerAdapter(months, this.getActivity());
				expMonthSpinner.setAdapter(coloredMonthAdapter);
			}else{
				
			monthAdapter = validator.createSpinnerAdapter(months, this.getActivity());
			expMonthSpinner.setAdapter(monthAdapter);
			}
			// The stored month is looked up in the same list used for the adapter, so "03" selects
			// position 3.
			expMonthSpinner.setSelection(monthOptions.indexOf(accountData.get("CreditCardExpMonth")));

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String[] expiryYears;
		ArrayAdapter yearAdapter;
		try {
			expiryYears = buildExpiryYears();
			Collections.addAll(yearOptions, expiryYears);
			if(AppConfig2.isTablet)
			{
				yearAdapter=validator.createColoredSpinnerAdapter(expiryYears, this.getActivity());
				expYearSpinner.setAdapter(yearAdapter);
			}else{
				yearAdapter=validator.createSpinnerAdapter(expiryYears, this.getActivity());
				expYearSpinner.setAdapter(yearAdapter);

			}
			// A two-digit stored year such as "26" is looked up as "2026"; other values are looked
			// up as stored.
			if ((String) accountData.get("CreditCardExpYear") != null && ((String) accountData.get("CreditCardExpYear")).length() == 2) {
				expYearSpinner.setSelection(yearOptions.indexOf("20" + (String) accountData.get("CreditCardExpYear")));
			} else {
				expYearSpinner.setSelection(yearOptions.indexOf(accountData.get("CreditCardExpYear")));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	String[] cardTypeNames;
	try {
		// Configured card types are copied into an array. If reading them fails, the catch below
		// uses a default list with Select first.
		cardTypeNames=new String[appConfig.getCardTypes().size()];
		if (appConfig.getCardTypes() != null) {
			
			cardTypeNames = appConfig.getCardTypes().toArray(cardTypeNames);
			// Configured names are renamed to the labels that selectCardType matches, such as
			// "Visa" to "VISA".
			for(int i=0;i<cardTypeNames.length;i++){
				if(cardTypeNames[i].equals("American Express"))
					cardTypeNames[i]="AMEX";
				if(cardTypeNames[i].equals("Visa"))
					cardTypeNames[i]="VISA";
				if(cardTypeNames[i].equals("Master"))
					cardTypeNames[i]="Mastercard";
					
			}
			cardTypeList=new ArrayList(Arrays.asList(cardTypeNames));
			
			
		} else {
			cardTypeNames = new String[5];
			cardTypeNames[0]="Select";
			cardTypeNames[1]="VISA";
			cardTypeNames[2]="Mastercard";
			cardTypeNames[3]="Discover";
			cardTypeNames[4]="AMEX";
			cardTypeList=new ArrayList(Arrays.asList(cardTypeNames));
		}
	} catch (Exception en) {
			cardTypeNames=new String[5];
			cardTypeNames[0]="Select";
			cardTypeNames[1]="VISA";
			cardTypeNames[2]="Mastercard";
			cardTypeNames[3]="Discover";
			cardTypeNames[4]="AMEX";
			cardTypeList=new ArrayList(Arrays.asList(cardTypeNames));
		}
      try{
    		if(AppConfig2.isTablet)
    			cardTypeAdapter = validator.createColoredSpinnerAdapter(cardTypeNames, this.getActivity());
    		else
    			cardTypeAdapter = validator.createSpinnerAdapter(cardTypeNames, this.getActivity());
    		
		cardTypeSpinner.setAdapter(cardTypeAdapter);
		// The preselection must run after the adapter is set, because selectCardType searches that
		// adapter.
		selectCardType();
      }
      catch(Exception ex)
      {
    	  ex.printStackTrace();
      }
	}
	
	 /**
	  * Returns the index of the selected name in cardTypeList, or 0 when position 0 (nothing
	  * chosen) is selected.
	  */
	 int getCardTypeId() {
		return (cardTypeSpinner.getSelectedItemPosition() > 0)
			? cardTypeList.indexOf(cardTypeSpinner.getSelectedItem())
			: 0;
	}
	
	SpinnerAdapter cardTypeAdapter;
	/**
	 * The stored type is matched by digit in the order 1, 2, 3, 4, and the first digit found picks
	 * the label, so "12" selects VISA. If the label appears more than once, the last match wins. A
	 * null stored type throws, and nothing is selected.
	 */
	void selectCardType() {
		try {
			if (((String) accountData.get("CreditCardType")).contains("1")) {
				for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
					if ("VISA".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
						cardTypeSpinner.setSelection(i);
					}
				}
			} else if (((String) accountData.get("CreditCardType")).contains("2")) {
				for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
					if ("Mastercard".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
						cardTypeSpinner.setSelection(i);
					}
				}
			} else if (((String) accountData.get("CreditCardType")).contains("3")) {
				for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
					if ("Discover".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
						cardTypeSpinner.setSelection(i);
					}
				}
			} else if (((String) accountData.get("CreditCardType")).contains("4")) {
				for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
					if ("AMEX".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
						cardTypeSpinner.setSelection(i);
					}
				}
			}
		} catch (Exception ex) {
			
		}
	}

	// Hook run before the initial load request; does nothing in this screen.
	void beforeLoad() {
	}

	   /**
	    * Reads each listed field out of oneTimePayData, then the account list items, then sets
	    * each account's starting checkstate from its autochargecd. If the list cannot be parsed,
	    * accountItems is null, size() throws, and the outer catch ends the method without
	    * rebuilding checkstate.
	    */
	   void loadData() {
	    	
	    	try {
	    		String[] fields = {"haveAutoPayCC", "haveAutoPayEC", "CreditCardType", "CreditCardNumber",
	    				"CreditCardName", "CreditCardExpYear", "CreditCardExpMonth", "CreditCardZip", "CreditCardCVV2",
	    				"EndDateMM", "EndDateDD", "EndDateYY", "EMailAddress"};
	    		    		
	    		accountData = new HashMap();
	    		tempItems = new ArrayList();
	    		accountItems = new ArrayList();
	    		selectedAccounts = new ArrayList();

	    		for (String field : fields) {
		    		try {
		    			accountData.put(field, validator.getXmlText(oneTimePayData, field).trim());
		    		} catch (Exception exx) {
		    			accountData.put(field, "");
		    		}
	    		}
	    		
	    		try {
	    			accountItems = validator.parseXmlMaps("listitem", "listitems", oneTimePayData);
	    		} catch (Exception ex) {
	    			accountItems = null;
	    		}
	    		tempItems = null;
		    	
		    	// checkstate holds each account's state as loaded, with autochargecd 1 meaning
		    	// set. buildAccountXml compares the current checkboxes against it to find added
		    	// and removed accounts.
		    	OneTimePaymentAdapter.checkstate = new boolean[accountItems.size()];
		    	for ( int i = 0; i < accountItems.size() ; i++) {
		    		
		    		
		    		if(Integer.parseInt((String) ((HashMap) accountItems.get(i)).get("autochargecd"))==1)
		    			OneTimePaymentAdapter.checkstate[i]=true;
		    		else
		    			OneTimePaymentAdapter.checkstate[i]=false;
	            
				} 	        
	        } catch (Exception ex) {
	        	
	        }
	    	
	    }
    
    /**
     * Writes the member number and, on submit, the card fields, then the account rows through
     * buildAccountXml. It sets method and inputData in requestParams. It returns false only for a
     * submit with no checked account; hasError is checked separately by the caller.
     */
    boolean buildRequestData(boolean submit,boolean delete) {
    	
    	boolean reqDataAvail = false;
    	// Only the part before the first '-' is sent, so "123-01" gives mbrno 123.
    	String[] memberNo = memberSeparator.split("-");
    	requestXml = new StringBuffer();
    	requestXml.append("<data>" +
    			"<mbrno>" + memberNo[0] + "</mbrno>");
    	if (submit) {
    		// A zero is put in front of the list index, so VISA at index 1 is sent as "01".
    		requestXml.append("<ccardtype>" + "0"+String.valueOf(getCardTypeId()) + "</ccardtype>");
    		requestXml.append("<ccardnum>" + escapeXml(cardNumberField.getText().toString()) + "</ccardnum>");
    		// The name goes in a CDATA section. Any "]]>" inside it is split across two sections
    		// so it cannot end the first one early.
    		requestXml.append("<ccholdername><![CDATA["+ nameOnCardField.getText().toString().replace("]]>", "]]]]><![CDATA[>") + "]]></ccholdername>");
    		try {
    			// The last two digits of the year are followed by the month, so 2026 with 03 gives
    			// "2603". A year too short to cut goes to the catch, which sends an empty element.
    			requestXml.append("<ccardexpdte>" +
    					escapeXml(expYearSpinner.getSelectedItem().toString().trim().substring(2, 4) +
    					expMonthSpinner.getSelectedItem().toString())
            	    + "</ccardexpdte>");
    		} catch (Exception ex) {
    			requestXml.append("<ccardexpdte></ccardexpdte>");
    		}
			// Without an extension, "0000" is appended, so 12345 is sent as 123450000.
			if (zipExtField.getText().toString() != null && !zipExtField.getText().toString().equals("")) {
				requestXml.append("<zip>"+escapeXml(zipField.getText().toString()+zipExtField.getText().toString())+"</zip>");
    		} else {
    			requestXml.append("<zip>"+escapeXml(zipField.getText().toString())+"0000"+"</zip>");
    		}
    		requestXml.append("<cvv2code>" + escapeXml(securityCodeField.getText().toString()) + "</cvv2code>");
    		requestXml.append("<emailaddr>" + escapeXml(emailField.getText().toString()) + "</emailaddr>");
    	} 
   
    	// Must run after the card fields and before </data>, because it appends the account
    	// elements to the same buffer and also rebuilds accountChecked, which is read below.
    	buildAccountXml(submit);
    	
		requestXml.append("</data>");
    	
		// Submit takes priority over delete. For a delete, the stored auto-pay flags are also
		// sent.
		if (submit) {
			requestParams.put("method", "UpdateOneTimePaymentDetails");
		} else if (delete) {
			requestParams.put("method", "DeleteOneTimePayment");
			requestParams.put("isAutoPayCC", accountData.get("haveAutoPayCC"));
			requestParams.put("isAutoPayEC", accountData.get("haveAutoPayEC"));
		}
		requestParams.put("transType", "Creditcard");
		requestParams.put("inputData", requestXml.toString());
		// true when at least one account row is checked
		boolean count = false;
		if(accountChecked.length==1)
		{
			count=accountChecked[0];
		}
		else
		{
			// Each step combines the running result with the next flag. For [false,false,true],
			// step 0 gives false and step 1 gives true. An empty array skips the loop and leaves
			// count false.
			for(int i=0;i<accountChecked.length-1;i++)
			{
				if(i==0)
				{
					if(accountChecked[i]==true||accountChecked[i+1]==true)
						count = true;
					else
						count = false;
				}else
				{
					if(count==true||accountChecked[i+1]==true)
						count = true;
					else
						count = false;
				}
			}
		}
		if(!count&&submit)
		{
			alertHelper.showMessageDialog(this.getActivity(), "You must select at least one account for One-time Payment.");
		} else {
			reqDataAvail = true;
		}
		
    	return reqDataAvail;
    
    	}

    /**
     * Null becomes "". The five XML special characters are replaced by entities, so "A&B" becomes
     * "A&amp;B".
     */
    private static String escapeXml(String value) {
    	if (value == null) {
    		return "";
    	}
    	StringBuilder sb = new StringBuilder(value.length());
    	for (int i = 0; i < value.length(); i++) {
    		char c = value.charAt(i);
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&apos;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }

   
	/**
	 * Needs the view from getView and must run before any method that reads these fields. Save and
	 * delete each get their own click listener.
	 */
	public void bindViews() {
		nameOnCardField = (EditText) getView().findViewById(R.id.nameoncredit1);
		cardNumberField = (EditText) getView().findViewById(R.id.cardno1);
		securityCodeField = (EditText) getView().findViewById(R.id.security1);
		zipField = (EditText) getView().findViewById(R.id.zipcode1);
		zipExtField = (EditText) getView().findViewById(R.id.zipcode2);
		emailField = (EditText) getView().findViewById(R.id.emailval);
		expMonthSpinner = (Spinner) getView().findViewById(R.id.expiredate1);
		expYearSpinner = (Spinner) getView().findViewById(R.id.expiredate2);
		cardTypeSpinner = (Spinner) getView().findViewById(R.id.cardTypeSpinner);
		saveButton = (Button) getView().findViewById(R.id.submit);
		deleteButton = (Button) getView().findViewById(R.id.delete);
		accountListView = (ListView) getView().findViewById(R.id.accountinfoview);
		
		saveButton.setOnClickListener(new PaymentCardClickListener(this));
		deleteButton.setOnClickListener(new PaymentEcheckClickListener(this));		
	}
	
	/**
	 * Needs bindViews and loadData first. It builds the account list from accountItems and fills
	 * the card and e-mail fields from accountData.
	 */
	public void populateFields() {
		
    	ArrayAdapter adapt;
    	if(AppConfig2.isTablet)
    		adapt=validator.createColoredSpinnerAdapter(cardTypeLabels, this.getActivity());
    	else
    		adapt=validator.createSizedSpinnerAdapter(cardTypeLabels, this.getActivity());
    	
    	LayoutInflater layoutInflater =  (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	accountListView.setAdapter(new OneTimePaymentAdapter(
    																	accountItems, this.getActivity(), "CC",adapt,layoutInflater));

		// The list is resized to fit its rows, which buildAccountXml relies on when it reads each
		// row's child view by index.
		AppUtils.fitListViewToContent(accountListView);
		nameOnCardField.setText((String) accountData.get("CreditCardName"));
		cardNumberField.setText((String) accountData.get("CreditCardNumber"));
		securityCodeField.setText((String) accountData.get("CreditCardCVV2"));
		
		// "12345-6789" is split on '-'. Without a dash, the first five and the next four
		// characters are used. A 5-character zip fills the zip field, then throws on the extension
		// cut, leaving the extension empty.
		if (((String) accountData.get("CreditCardZip")).contains("-")) {
			String[] zip = ((String) accountData.get("CreditCardZip")).split("-");
			if (zip.length > 0) {
				zipField.setText(zip[0]);
			}
			if (zip.length > 1) {
				zipExtField.setText(zip[1]);
			}
		} else {
			try {
				zipField.setText(((String) accountData.get("CreditCardZip")).trim().substring(0, 5));
				zipExtField.setText(((String) accountData.get("CreditCardZip")).trim().substring(5, 9));
			} catch (Exception ex) {}
		}
		emailField.setText((String) accountData.get("EMailAddress"));
		
		// Delete is shown only when an account already has auto-charge set
		deleteButton.setVisibility(View.GONE);
		for (HashMap map : (ArrayList<HashMap>) accountItems) {
			if(Integer.parseInt((String) map.get("autochargecd"))==1)
			{
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Kept from onCreateView so views can still be found when the fragment's own view is not
     * available.
     */
    public View rootView;
    
    /**
     * super.getView() returns null until onCreateView has returned, so code run earlier still
     * finds its views through rootView.
     */
    @Override
    public View getView() {
    	View currentView = super.getView();
    	return (currentView != null) ? currentView : rootView;
    }
    
}
