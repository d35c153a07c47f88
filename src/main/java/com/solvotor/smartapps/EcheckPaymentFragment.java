/*
 * Drives the one-time e-check payment form. onCreateView prepares requestParams and, while
 * loadEnabled is set, starts a BillingLoadTask that asks for GetOneTimePaymentDetails. loadProfile
 * copies the returned autoPayData XML into profileData and accountItems, and setupSpinners and
 * populateFields then fill the form. Those two read view fields that bindViews assigns, so
 * bindViews has to run first. On submit, submitForm validates in a fixed order and buildRequestXml
 * writes a <data> document, whose per-account part comes from buildAccountXml. buildAccountXml
 * compares each row with the static OneTimePaymentAdapter.checkstate snapshot taken at load and
 * fills AccountSubmitTask.addedAccounts and removedAccounts.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solvotor.smartapps.dashboard.OneTimePaymentAdapter;
import com.solvotor.smartapps.tasks.AccountSubmitTask;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.AutoPayMessageBuilder;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.FieldAdvanceWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds the form state between load and submit. The view fields stay null until bindViews runs,
 * and several static fields are overwritten by each new instance.
 */
public class EcheckPaymentFragment extends android.support.v4.app.Fragment{

	/**
	 * Static and shared by every instance; onAttach replaces it with the newest activity.
	 */
	static Activity activity;
	/**
	 * Filled by buildAccountXml with the map of each checked row that passes validation, then
	 * handed to accountValidator.buildAutoPayMessage in submitForm.
	 */
	private ArrayList selectedAccounts; 
	public View rootView; 
	private AppConfig config;
	static int unusedIntA,unusedIntB,unusedIntC;
	/**
	 * Static gate read by onCreateView and onResume; while it is false, neither of them starts a
	 * BillingLoadTask.
	 */
	public static Boolean loadEnabled=true;
	ArrayList stateCodeList;
	ArrayList countryCodeList;
	ArrayList suffixList;
	/**
	 * Static because isAtLeast16 and buildRequestXml read it through the class name; the latest
	 * instance to run bindViews sets it.
	 */
	static EditText dobField;	
	ListView accountList;
	TableLayout headingsTable;
	RelativeLayout headingsLayout;
	RelativeLayout headingsLayoutAlt;
	RadioButton checkingRadio;
	RadioButton savingsRadio;
	TableRow dobRow;
	TableRow driverLicRow;
	TableRow driverLicStateRow;
	TableRow ssnRow;
	Button submitButton;
	Button datePickerButton;
	Button deleteButton;
	EditText firstNameField;
	EditText lastNameField;
	EditText middleNameField;
	EditText companyField;
	EditText phone1Field;
	EditText phone2Field;
	EditText phone3Field;
	EditText emailField;
	EditText driverLicField;
	EditText ssn1Field;
	EditText ssn2Field;
	EditText ssn3Field;
	EditText address1Field;
	EditText address2Field;
	EditText cityField;
	EditText zip1Field;
	EditText zip2Field;
	EditText routingNumberField;
	EditText accountNumberField;
	Spinner suffixSpinner;
	Spinner driverLicStateSpinner;
	Spinner countrySpinner;
	Spinner stateSpinner;
	public String autoPayData;
	/**
	 * One map reused for the load, delete and update requests. Later puts overwrite earlier ones,
	 * so method, payType and inputData reflect whichever path ran last.
	 */
	HashMap requestParams;
	int position;
	/**
	 * Only the part before the first dash is sent as mbrno, so "12345-001" yields "12345".
	 */
	String memberSeparator;
	/**
	 * Keyed by the tag names in loadProfile. Each value is trimmed text, or "" when the tag could
	 * not be read, so later code calls trim on the values without a null check.
	 */
	HashMap profileData;
	ArrayList profileAccounts;
	/**
	 * One HashMap per account row. Its index matches the list rows, selectedFlags and
	 * OneTimePaymentAdapter.checkstate.
	 */
	ArrayList accountItems; 
	private AutoPayMessageBuilder accountValidator;
	/**
	 * Rebuilt by buildAccountXml: true for rows checked during a save pass. buildRequestXml reads
	 * it to decide whether any row was chosen.
	 */
	boolean[] selectedFlags;
	static boolean saving = false;
	static boolean deleting = false;
	AppUtils formUtils;
	/**
	 * Replaced at the start of buildRequestXml; buildAccountXml appends to whichever buffer is
	 * current, so it must run after that reset.
	 */
	StringBuffer xmlBuffer;
	ProgressDialog progressDialog; 
	static DialogHelper alertHelper;
	/**
	 * Set by populateFields: the last four characters when coopParam14 is 1, otherwise the whole
	 * stored number. hasProfileChanged compares the unstarred field text against it.
	 */
	String maskedAccountNumber;
	/**
	 * Entry 0 is a single space, so spinner position 0 means nothing chosen, and submitForm treats
	 * positions <= 0 as empty. setupSpinners builds both state spinners and stateCodeList from
	 * this array, so a stored code's index is also its spinner position.
	 */
	String stateCodes[] = {" ","AA","AB","AE","AK","AL","AP","AR","AS","AZ","BC","CA","CO","CT","DC","DE","FL","GA",
			"GU","HI","IA","ID","IL","IN","KS","KY","LA","MA","MB","MD","ME","MI","MN","MO","MS","MT",
			"NB","NC","ND","NE","NF","NH","NJ","NM","NS","NT","NV","NY","OH","OK","ON","OR","PA","PE",
			"PQ","PR","RI","SC","SD","SK","TN","TX","UT","VA","VI","VT","WA","WI","WV","WY"};

	/**
	 * Parallel by index to countryCodes. The spinner shows the names, while setupSpinners and
	 * hasProfileChanged work with the code at the same position.
	 */
	String countryNames[] = {" ","USA","Canada","Mexico"};
	String countryCodes[] = {" ","US","CN","MX"};
	String suffixNames[] = {" ","Jr","Sr","I","II","III","IV","V","VI","VII","VIII","IX"};
	/**
	 * onResume reloads only while this is true.
	 */
	boolean loaded = false;
	/**
	 * Set by buildAccountXml when a row fails validation. submitForm checks it after
	 * buildRequestXml returns, because buildRequestXml itself may still return true in that case.
	 */
	boolean hasError = false;
	/**
	 * Reused by isAtLeast16, cal1 for the birth date and cal2 for today.
	 */
	Calendar cal1 = Calendar.getInstance();
	Calendar cal2 = Calendar.getInstance();
	/**
	 * The routing number as the form shows it, after populateFields trims a ten-character stored
	 * value to nine. hasProfileChanged compares the field against this, not against the stored
	 * text.
	 */
	String routingNumber = "";
	/**
	 * The stored SSN in dashed three-part form. buildRequestXml sends it back as-is while the
	 * first SSN fields still show stars.
	 */
	String maskedSsn = "";
	/**
	 * Set to "C" or "S" at the start of submitForm, before hasProfileChanged compares the stored
	 * AccountType against it.
	 */
	String accountTypeCode = "";
	/**
	 * A blank entry followed by days 01 to 28; populateFields passes it to the row adapter through
	 * a spinner adapter.
	 */
	String dayOfMonthOptions [] = {"","01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};

	boolean flagUnused = false;
	String unusedStringA = null;
	String unusedStringB = null;
	String unusedStringC = null;
	DatePickerFragment5 datePickerFragment = null;

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		
		// Set before anything else because getView() falls back to rootView while the fragment's view is
		// not yet attached, and bindViews looks every field up through getView().
		rootView=null;
		rootView = inflator
				.inflate(R.layout.onetimepay_echeck, container, false);
		try{
			// Installs BillingExceptionHandler on the thread running onCreateView. A
			// SecurityException is ignored so that the inflated view is still returned.
			Thread.currentThread().setUncaughtExceptionHandler(new BillingExceptionHandler(this));
		}catch(SecurityException se){

		}
		// Without arguments, memberSeparator stays null, and the split in buildRequestXml then
		// throws inside submitForm's catch.
		Bundle args = this.getArguments();

		if(args!=null){
			memberSeparator = args.getString("mbrsep");
			position = args.getInt("position");
			autoPayData = args.getString("autoPayData");
		}

		// The child fragment manager is stored in a static field of the adapter, so the most
		// recently created fragment's manager is the one it holds.
		OneTimePaymentAdapter.fragMn = this.getChildFragmentManager();
		
		// The first request asks for GetOneTimePaymentDetails with payType "EC". buildRequestXml
		// later rewrites payType to "Echeck" and sets method to the update or delete call.
		requestParams = new HashMap();
		requestParams.put("mbrsep", this.memberSeparator);
		requestParams.put("position", this.position);
		requestParams.put("payType", "EC");
		profileData = new HashMap();
		profileAccounts = new ArrayList();
		accountItems = new ArrayList();
		selectedAccounts = new ArrayList();
		formUtils = new AppUtils(this.getActivity());
		alertHelper = new DialogHelper();
		requestParams.put("transType", "Echeck");

		requestParams.put("method","GetOneTimePaymentDetails");
		xmlBuffer = new StringBuffer();
		setUpPlaceholder();

		
		// The task gets this fragment, its activity and the shared requestParams map.
		if(loadEnabled){
			BillingLoadTask loadTask = new BillingLoadTask(this,this.getActivity(),requestParams);
			loadTask.execute();
		}
		return rootView;
	}



	@Override
	public void onAttach(Activity activity) {
		// Written before super.onAttach, so the static reference is in place as soon as attachment
		// starts.
		EcheckPaymentFragment.activity =activity;
		super.onAttach(activity);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		config = AppConfig.getInstance();
		accountValidator = new AutoPayMessageBuilder();

		// Pans the window instead of resizing it when the soft keyboard opens.
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Hiding the action bar depends on AppConfig2.osVersion. Any exception, such as
		// getActionBar returning null, is ignored.
		try{
			if(AppConfig2.osVersion > 3)
				this.getActivity().getActionBar().hide();
		}
		catch(Exception E){

		}
	}
	

	/**
	 * Appends one <mbrseps> element per qualifying row to xmlBuffer, reading each row's child view
	 * and its accountItems map by the same index. With saving true, each checked row is validated
	 * in turn, and the first failure shows a dialog, sets hasError and ends the pass. A checked
	 * row in a save pass carries its amount, date and checkcode 1; in a delete pass it gets empty
	 * values and checkcode 0. An unchecked row is written, with checkcode 0, only when checkstate
	 * marks it; otherwise it is left out.
	 */
	public void buildAccountXml(boolean saving){

		// Rebuilt on every call. After a save pass they hold only the difference against
		// OneTimePaymentAdapter.checkstate.
		AccountSubmitTask.addedAccounts = new ArrayList();
		AccountSubmitTask.removedAccounts = new ArrayList();

		hasError=false;
		// Starts all false and sized to the adapter's row count. Only checked rows in a save pass
		// turn true, so a delete pass leaves every flag false.
		selectedFlags = new boolean[accountList.getAdapter().getCount()];

		for(int i = 0; i < accountList.getAdapter().getCount(); i++){
			View view = accountList.getChildAt(i);
			EditText amountField = (EditText)view.findViewById(R.id.maxamounttopay);
			CheckBox activateCheckbox = (CheckBox)view.findViewById(R.id.bcheck);
			EditText payDateField = (EditText)view.findViewById(R.id.onetimedateval);
			HashMap item = (HashMap)this.accountItems.get(i);
			if(activateCheckbox.isChecked()){
				
				if(saving){
				selectedFlags[i] = true;
				Calendar current = Calendar.getInstance();
				int currentYear = current.get(Calendar.YEAR);
				int currentMonth = current.get(Calendar.MONTH)+1;
				// One day before today, so the past-date test lets today through. With today the
				// 15th, a date on the 15th passes because 15 > 14, while the 14th fails.
				int currentDay = current.get(Calendar.DAY_OF_MONTH)-1;
				// Limit date: today plus getMaxOneTimePaymentDays. Its year, month and day are
				// compared field by field below.
				current.add(Calendar.DAY_OF_MONTH, config.getMaxOneTimePaymentDays());
				int sixMonthYear = current.get(Calendar.YEAR);
				int sixMonthMonth = current.get(Calendar.MONTH)+1;
				int sixMonthDay = current.get(Calendar.DAY_OF_MONTH);

				int payDateYear = 0;
				int payDateMonth = 0;
				int payDateDay = 0;
				// Splits MM/dd/yyyy: part 0 is the month, 1 the day and 2 the year. Empty or
				// unreadable text leaves zeros. Empty text is reported by the empty-date check,
				// and a year of 0 makes the past-date test fail.
				try{
					String payDateStr = payDateField.getText().toString().trim();
					if(payDateStr.length()>0){
					String [] pyDate = (payDateStr).split("/");
					payDateYear = Integer.parseInt(pyDate[2]);
					payDateMonth = Integer.parseInt(pyDate[0]);
					payDateDay = Integer.parseInt(pyDate[1]);
					}
				}catch(Exception e){
					
				}
				
				// A status containing "active ppm", in any case, blocks one-time payment; the
				// whole pass stops at this row.
				if(((String)item.get("status")).toLowerCase(Locale.US).contains("active ppm")){
					alertHelper.showMessageDialog(this.getActivity(),"One-time payment is not allowed on this account. ");
					hasError = true;
					return;
				}

				// A checkcd of 1 refuses e-check payment for this account and ends the pass.
				if(Integer.parseInt((String)item.get("checkcd"))==1){
					alertHelper.showMessageDialog(this.getActivity(),"You cannot make E-Check payment for account "+ (String)item.get("mbrsep") + "."); 
					hasError = true;
					return;
				}

				if(activateCheckbox.isChecked() && payDateField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"Pay Date: The payment date cannot be empty."); 
					hasError = true;
					return;
				}

				// A date counts as past unless it falls in the current year with a later month, or
				// in the current month with a day from today on. A year before the current one is
				// always past.
				if(activateCheckbox.isChecked() && (payDateYear<=currentYear && !(payDateYear== currentYear && payDateMonth > currentMonth) && !(currentYear == payDateYear && currentMonth == payDateMonth &&  payDateDay > currentDay))){
					alertHelper.showMessageDialog(this.getActivity(),"Pay Date: The payment date cannot be in the past."); 
					hasError = true;
					return;
				}

				// Too late when it is past the limit date by year, by month within the limit year,
				// or by day within the limit month; the limit day itself is allowed.
				if(activateCheckbox.isChecked() && ((payDateYear > sixMonthYear) || (payDateYear== sixMonthYear && payDateMonth > sixMonthMonth) || (payDateYear==sixMonthYear && sixMonthMonth == payDateMonth &&  payDateDay > sixMonthDay))){
					alertHelper.showMessageDialog(this.getActivity(),"Pay Date: The payment date cannot be more then "+config.getMaxOneTimePaymentDays()+" days from today."); 
					hasError = true;

					return;
				}

				if(activateCheckbox.isChecked() && amountField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"Amt to Pay: The payment amount cannot be empty. "); 
					hasError = true;
					return;
				}

				// Commas are stripped before parsing, so "1,000.50" is read as 1000.5. Text that
				// is not a number shows its own message and ends the submit.
				double payAmount;
				try{
					payAmount = Double.parseDouble(amountField.getText().toString().replaceAll(",", "").trim());
				}catch(NumberFormatException e){
					alertHelper.showMessageDialog(this.getActivity(),"Amt to Pay: Invalid payment amount.");
					hasError = true;
					return;
				}
				// Compares the parsed value, so "0", "0.00" and "0,000" are all rejected here.
				if(activateCheckbox.isChecked() && payAmount == 0){
					alertHelper.showMessageDialog(this.getActivity(),"Amt to Pay: The payment amount cannot be equal to zero."); 
					hasError = true;
					return;
				}

				// 999999999.99 itself is accepted; only larger values are refused.
				if(activateCheckbox.isChecked() && payAmount > 999999999.99){
					alertHelper.showMessageDialog(this.getActivity(),"Amt to Pay: The payment amount cannot be greater than 999,999,999.99. "); 
					hasError = true;
					return;
				}
				// The row passed every check, so its map goes to selectedAccounts, which
				// buildAutoPayMessage inspects in submitForm.
				selectedAccounts.add(item);
				xmlBuffer.append("<mbrseps><mbrsep>" + (String)item.get("mbrsep") + "</mbrsep>");
				// The text is sent with commas removed, not the parsed double, so "1,000.50" goes
				// out as "1000.50".
				xmlBuffer.append("<otpaymentamt>" + amountField.getText().toString().replace(",", "") + "</otpaymentamt>");

				if(payDateField.getText().toString().trim().equals("")){
					xmlBuffer.append("<otpaymentdate>" + "</otpaymentdate>");
				}
				else{
					// Reparses MM/dd/yyyy and writes MM/dd/yy with slashes removed, giving six
					// digits MMddyy in which the year keeps its last two digits. A date that fails
					// to parse ends with f still empty, and an empty element is written.
					String f= "";
					try{
						String d=payDateField.getText().toString();
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
						Date date = null;
						try{
							date = sdf.parse(d);
						}catch (ParseException e){
							e.printStackTrace();
						}
						sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
						f = sdf.format(date);
						if(f!=""){
							f = f.replaceAll("/","");
						}

					}catch(Exception e){
						
					}
					xmlBuffer.append("<otpaymentdate>" + f + "</otpaymentdate>");
					xmlBuffer.append("<checkcode>1</checkcode>");
				}

				xmlBuffer.append("</mbrseps>");
				}else{
					xmlBuffer.append("<mbrseps><mbrsep>" + (String)item.get("mbrsep") + "</mbrsep>");
					xmlBuffer.append("<otpaymentamt>" + "" + "</otpaymentamt>");
					xmlBuffer.append("<otpaymentdate>" + "" + "</otpaymentdate>");
					xmlBuffer.append("<checkcode>" + "0" + "</checkcode>");
					xmlBuffer.append("</mbrseps>");
					
				}
			}
			else{
				// An unchecked row that checkstate marks, meaning its autochargecd was 2 at load,
				// is still sent with checkcode 0 in both passes.
				if(OneTimePaymentAdapter.checkstate[i]){
					xmlBuffer.append("<mbrseps><mbrsep>" + (String)item.get("mbrsep") + "</mbrsep>");
					xmlBuffer.append("<otpaymentamt>" + "" + "</otpaymentamt>");
					xmlBuffer.append("<otpaymentdate>" + "" + "</otpaymentdate>");
					xmlBuffer.append("<checkcode>" + "0" + "</checkcode>");
					xmlBuffer.append("</mbrseps>");
				}
				selectedFlags[i] = false;
			}
			// Diff against the load snapshot, done only when saving. If checkstate is true and the
			// box is now clear, the row goes to removedAccounts. If checkstate is false and the
			// row was checked and selected, it goes to addedAccounts. Unchanged rows go to neither
			// list.
			if(saving){
			if (OneTimePaymentAdapter.checkstate[i]!=selectedFlags[i]){
				if(OneTimePaymentAdapter.checkstate[i] && !selectedFlags[i]){
					AccountSubmitTask.removedAccounts.add(((String)item.get("mbrsep")).toString());
				}
			}
			if (OneTimePaymentAdapter.checkstate[i]!=selectedFlags[i]){
				if(!OneTimePaymentAdapter.checkstate[i] && selectedFlags[i]){
					AccountSubmitTask.addedAccounts.add(((String)item.get("mbrsep")).toString());
				}
			}
			}
		}
	}
	
	/**
	 * Shared by the submit and delete buttons. With saving true it validates the profile and sends
	 * an update; with saving false it checks only the e-mail and asks to confirm a delete. Checks
	 * run in a fixed order, and only the first failing one shows a message and takes focus. Any
	 * exception ends the method without a message.
	 */
	void submitForm(boolean saving,boolean first){

		try{	
			
			// Set before validation because hasProfileChanged, reached from the account-number
			// check, compares the stored AccountType with this code.
			if(this.checkingRadio.isChecked())
				accountTypeCode = "C";
			else
				accountTypeCode = "S";

			if(saving){	
				if(firstNameField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"First Name: The required field is empty.");
					firstNameField.requestFocus(); 
				}
				else if(lastNameField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"Last Name: The required field is empty."); 
					lastNameField.requestFocus();
				}

				else if(config.getCoopParam26() != 0 && dobField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"Date of Birth: The required field is empty."); 
					dobField.requestFocus();
				}

				else if(config.getCoopParam26() != 0 && !isAtLeast16()){
					alertHelper.showMessageDialog(this.getActivity(),"Date of Birth: The customer must be at least 16 years of age."); 
					dobField.requestFocus();
				}

				else if ((phone1Field.getText().toString() + phone2Field.getText().toString() + phone3Field.getText().toString()).toString().trim().length() <= 0){
					alertHelper.showMessageDialog(this.getActivity(),"Telephone: The required field is empty.");
					phone1Field.requestFocus();
				}

				else if((!formUtils.isValidPhoneOrLocal(phone1Field.getText().toString(), phone2Field.getText().toString(), phone3Field.getText().toString()))){
					alertHelper.showMessageDialog(this.getActivity(),"Telephone: Invalid Telephone Number.");
					phone1Field.requestFocus();
				}

				else if(emailField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"E-Mail ID: The required field is empty.");
					emailField.requestFocus();
				}

				else if(!formUtils.isValidEmail(emailField.getText().toString().trim())){
					alertHelper.showMessageDialog(this.getActivity(),"E-Mail ID: Invalid e-mail address format."); 
					emailField.requestFocus();
				}

				else if(config.getCoopParam26()!=0 && driverLicField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"Driver's License: The required field is empty."); 
					driverLicField.requestFocus();
				}

				else if(config.getCoopParam26()!=0 && driverLicStateSpinner.getSelectedItemPosition() <= 0){
					alertHelper.showMessageDialog(this.getActivity(),"Driver's License State: The required field is empty."); 
					driverLicStateSpinner.requestFocus();
				}
				else if((ssn1Field.getText().toString()+ssn2Field.getText().toString()+ssn3Field.getText().toString()).length()>0
						&& (ssn1Field.getText().toString()+ssn2Field.getText().toString()+ssn3Field.getText().toString()).trim().length()!=9){
					alertHelper.showMessageDialog(this.getActivity(),"SSN: Invalid SSN format, a nine digit number is required.");
					ssn1Field.requestFocus();
				}
				else if(isSsnIncomplete()){
					alertHelper.showMessageDialog(this.getActivity(),"SSN: Re-enter complete SSN.");
					ssn1Field.requestFocus();
				}

				else if(address1Field.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"Address: The required field is empty."); 
					address1Field.requestFocus();
				}

				else if(cityField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"City: The required field is empty."); 
					cityField.requestFocus();
				}

				else if(stateSpinner.getSelectedItemPosition() <= 0){
					alertHelper.showMessageDialog(this.getActivity(),"State: The required field is empty."); 
					stateSpinner.requestFocus();
				}

				else if((zip1Field.getText().toString() == null || zip1Field.getText().toString().trim().equals(""))
						&& (zip2Field.getText().toString() == null || zip2Field.getText().toString().trim().equals(""))){
					alertHelper.showMessageDialog(this.getActivity(),"Zip: The required field is empty."); 
					zip1Field.requestFocus();
				}

				else if(zip1Field.getText().toString() != null &&
						!zip1Field.getText().equals("") && ((zip1Field.getText().toString().length() > 0 && 
								zip1Field.getText().toString().length() != 5) || zip1Field.getText().toString().trim().equals("00000") 
								|| (zip1Field.getText().toString().length() > 0 && zip1Field.getText().toString().trim().charAt(0) == '0'
								&& zip1Field.getText().toString().trim().charAt(1) == '0' && zip1Field.getText().toString().trim().charAt(2) == '0')

								|| (zip2Field.getText().toString().length() > 0 && (zip1Field.getText().toString() + zip2Field.getText().toString()).length() != 9))){
					alertHelper.showMessageDialog(this.getActivity(),"Zip: Invalid zip format."); 
					zip1Field.requestFocus();
				}

				else if(countrySpinner.getSelectedItemPosition() <= 0){
					alertHelper.showMessageDialog(this.getActivity(),"Country Code: The required field is empty."); 
					countrySpinner.requestFocus();
				}

				else if(routingNumberField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"Routing Number: The required field is empty."); 
					routingNumberField.requestFocus();
				}

				else if(routingNumberField.getText().toString().trim().length() < 9){
					alertHelper.showMessageDialog(this.getActivity(),"Routing Number: You must enter a 9 digit numeric value."); 
					routingNumberField.requestFocus();
				}

				else if(accountNumberField.getText().toString().trim().equals("")){
					alertHelper.showMessageDialog(this.getActivity(),"Account Number: The required field is empty."); 
					accountNumberField.requestFocus();
				}

				else if(accountNumberField.getText().toString().trim().contains("*") && hasProfileChanged()){
					alertHelper.showMessageDialog(this.getActivity(),"Account Number: Please enter full Account Number."); 
					accountNumberField.requestFocus();
				}

				else{
					// Cleared so that this pass of buildAccountXml starts from an empty list.
					selectedAccounts.clear();
					boolean works = buildRequestXml(saving,first);

					// buildRequestXml returns false when no row is selected, and hasError reports
					// a row that failed validation; both must pass before anything is sent.
					if(works && !hasError){
						// A non-null message is shown for confirmation first. With null,
						// AccountSubmitTask starts at once with requestParams already holding
						// UpdateOneTimePaymentDetails and inputData.
						String message = accountValidator.buildAutoPayMessage(selectedAccounts);
						if(message != null){
							showMessage(message);
						}
						else{
							AccountSubmitTask addTask = new AccountSubmitTask(this.getActivity(),requestParams);
							addTask.execute();
						}
					}
				}
			}

			else if(emailField.getText().toString().trim().equals("")){
				alertHelper.showMessageDialog(this.getActivity(),"E-Mail ID: The required field is empty.");
				emailField.requestFocus();
			}

			else if(!formUtils.isValidEmail(emailField.getText().toString().trim())){
				alertHelper.showMessageDialog(this.getActivity(),"E-Mail ID: Invalid e-mail address format."); 
				emailField.requestFocus();
			}

			else if(buildRequestXml(saving,first)){

				// The dialog cannot be cancelled with back, so the user has to choose OK or
				// Cancel.
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());					
				builder.setCancelable(false);
				builder.setMessage("You are about to delete your One-time Payment by E-check Profile. Do you want to do this?");
				builder.setNeutralButton("OK", new BillingRetryDialogListener(this));
				builder.setNegativeButton("Cancel", new BillingDismissDialogListener(this));
				builder.show();


			}
		}catch(Exception e){
			return;
		}
	}

	/**
	 * Confirmation dialog for the text from buildAutoPayMessage, shown in place of starting
	 * AccountSubmitTask directly. Outside touches and back do not dismiss it.
	 */
	private void showMessage(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setNeutralButton("OK", new BillingSubmitDialogListener(this));
		builder.setNegativeButton("Cancel", new BillingCancelDialogListener(this));
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
		
	}

	/**
	 * Splits the stored ProfileSSN into the three fields, records maskedSsn in dashed form, and
	 * then shows stars in the first two fields so only the last four stay visible. Nine characters
	 * are split 3-2-4, and ten or more are split on dashes. Any other value is copied raw into
	 * maskedSsn and the fields are left unset.
	 */
	public void fillSsnFields(){
		try{
			String ssn = (String)profileData.get("ProfileSSN");
			// A stored SSN of zeros only leaves all three fields empty.
			if(ssn !=null && !ssn.replace(" ", "").trim().equals("") && ssn.replace("-", "").trim().matches("0+")){
				ssn1Field.setText("");
				ssn2Field.setText("");
				ssn3Field.setText("");
			}
			else if(ssn != null && !ssn.replace(" ", "").trim().equals("") && ssn.length() == 9){
				ssn1Field.setText(ssn.substring(0, 3));
				ssn2Field.setText(ssn.substring(3, 5));
				ssn3Field.setText(ssn.substring(5, 9));
				maskedSsn = ssn.substring(0, 3);
				maskedSsn = maskedSsn + "-" + ssn.substring(3, 5);
				maskedSsn = maskedSsn + "-" + ssn.substring(5, 9);
				// Stars are set after the real parts, so ssn3 keeps the real last four, which
				// isSsnIncomplete compares with the stored value.
				ssn1Field.setText("***");
				ssn2Field.setText("**");
			}
			else if(ssn != null && !ssn.trim().equals("") && ssn.length() >= 10){
				String[] ssnFields = ssn.split("-");
				ssn1Field.setText(ssnFields[0]);
				ssn2Field.setText(ssnFields[1]);
				ssn3Field.setText(ssnFields[2]);
				maskedSsn = ssnFields[0];
				maskedSsn = maskedSsn + "-" + ssnFields[1];
				maskedSsn = maskedSsn + "-" + ssnFields[2];
				ssn1Field.setText("***");
				ssn2Field.setText("**");
			}
			else{
				maskedSsn = (String) profileData.get("ProfileSSN");

			}

		}catch(Exception e){
			return;
		}

	}

	/**
	 * Builds lookup lists from the same arrays that feed the adapters, then selects each stored
	 * code by its index in those lists. Any failure skips the remaining steps without a message.
	 */
	public void setupSpinners(){
		try{
			stateCodeList = new ArrayList();
			countryCodeList = new ArrayList();
			suffixList = new ArrayList();

			Collections.addAll(stateCodeList,stateCodes);
			Collections.addAll(countryCodeList,countryCodes);
			Collections.addAll(suffixList,suffixNames);

			ArrayAdapter<CharSequence> countryAdapter;
			if(AppConfig2.isTablet)
				countryAdapter = formUtils.createColoredSpinnerAdapter(countryNames,this.getActivity());
			else
				countryAdapter = formUtils.createSpinnerAdapter(countryNames,this.getActivity());

			countrySpinner.setAdapter(countryAdapter);		

			ArrayAdapter<CharSequence> suffixAdapter;
			if(AppConfig2.isTablet)
				suffixAdapter = formUtils.createColoredSpinnerAdapter(suffixNames,this.getActivity());
			else
				suffixAdapter = formUtils.createSpinnerAdapter(suffixNames,this.getActivity());

			suffixSpinner.setAdapter(suffixAdapter);		

			ArrayAdapter<CharSequence> licStateAdapter;
			if(AppConfig2.isTablet){
				licStateAdapter = formUtils.createColoredSpinnerAdapter(stateCodes,this.getActivity());
			}
			else{
				licStateAdapter = formUtils.createSpinnerAdapter(stateCodes,this.getActivity());
			}

			// One adapter backs both the license-state and address-state spinners.
			driverLicStateSpinner.setAdapter(licStateAdapter);
			stateSpinner.setAdapter(licStateAdapter);		

			// indexOf turns a stored code into a spinner position. For the country, the stored
			// code is looked up in countryCodes while the spinner shows the name at that index.
			driverLicStateSpinner.setSelection(stateCodeList.indexOf(((String)profileData.get("DriverLicenceState")).trim()));
			suffixSpinner.setSelection(suffixList.indexOf(((String)profileData.get("suffix")).trim()));
			countrySpinner.setSelection(countryCodeList.indexOf(((String)profileData.get("countryCode")).trim()));
			stateSpinner.setSelection(stateCodeList.indexOf(((String)profileData.get("state")).trim()));
		}catch(Exception e){
			
		}
	}

	/**
	 * Copies each listed tag from autoPayData into profileData, trimmed, storing "" when a tag
	 * cannot be read. It then parses the listitem maps into accountItems and builds
	 * OneTimePaymentAdapter.checkstate, setting true where a row's autochargecd is 2.
	 */
	public void loadProfile(){

		try{
			String[] variables = {"haveAutoPayCC","haveAutoPayEC","firstName","lastName","middleName",
					"suffix","companyName","telephone","emailAddress","address1","address2",
					"city","state","zip","countryCode","bankRouting","bankAcctNumber",
					"bankAcctNumber","DriverLicenceNumber","DriverLicenceState","BirthDate","ProfileSSN","AccountType"};
			for (String var : variables){			
				try{
					profileData.put(var,formUtils.getXmlText(autoPayData, var).trim());					
				}
				catch(Exception e){
					profileData.put(var, "");
				}
			}

			try{
				accountItems = formUtils.parseXmlMaps("listitem", "listitems", autoPayData);				
			}catch(Exception e){
				// With accountItems null, the size call below throws, and the outer catch returns
				// without building checkstate.
				accountItems = null;
			}

			// This snapshot is what buildAccountXml diffs the current checkboxes against to find
			// added and removed accounts.
			OneTimePaymentAdapter.checkstate = new boolean[accountItems.size()];
			for(int i = 0; i < accountItems.size(); i++){
				if(Integer.parseInt((String)((HashMap)this.accountItems.get(i)).get("autochargecd"))==2){
					OneTimePaymentAdapter.checkstate[i]=true;
				}
				else
				{
					OneTimePaymentAdapter.checkstate[i]=false;
				}
			}
		}catch(Exception e){
			return;
		}

	}


	/**
	 * Writes profileData into the form fields and sets up the account list. Inner try blocks keep
	 * a failure in the date or the phone, zip and SSN group from stopping the address and bank
	 * fields.
	 */
	void populateFields(){
		try{
			firstNameField.setText((String)profileData.get("firstName"));
			lastNameField.setText((String)profileData.get("lastName"));
			middleNameField.setText((String)profileData.get("middleName"));

			try{
				// "00/00/0000" is treated as no birth date, and the field is left untouched.
				if(profileData.get("BirthDate")!=null && !((String)profileData.get("BirthDate")).trim().equals("00/00/0000")){
					dobField.setText((String)profileData.get("BirthDate"));
				}
			}catch(Exception e){

			}

			try{
				fillPhoneFields();
				fillZipFields();
				fillSsnFields();
				companyField.setText((String)profileData.get("companyName"));
				emailField.setText((String)profileData.get("emailAddress"));			
				driverLicField.setText((String)profileData.get("DriverLicenceNumber"));
			}catch(Exception e){

			}
		
	
			address1Field.setText((String)profileData.get("address1"));
			address2Field.setText((String)profileData.get("address2"));
			cityField.setText((String)profileData.get("city"));

			// With coopParam14 equal to 1, only the last four characters are shown, behind ten
			// stars. A stored "123456789" gives maskedAccountNumber "6789" and a field showing
			// "**********6789".
			if(config.getCoopParam14() == 1){
				if(profileData.get("bankAcctNumber") == null || ((String)profileData.get("bankAcctNumber")).trim().equals("")){
					accountNumberField.setText("");
					maskedAccountNumber = "";
				}else{
					maskedAccountNumber = ((String)profileData.get("bankAcctNumber")).trim().substring(((String)profileData.get("bankAcctNumber")).trim().length()-4, ((String)profileData.get("bankAcctNumber")).trim().length());
					accountNumberField.setText("**********"+maskedAccountNumber);
				}
			}else{
				// Otherwise the full number is shown and kept whole in maskedAccountNumber. An
				// empty stored value leaves both the field and maskedAccountNumber unchanged.
				if(profileData.get("bankAcctNumber") == null || ((String)profileData.get("bankAcctNumber")).trim().equals("")){

				} else{
					accountNumberField.setText((String)profileData.get("bankAcctNumber"));
					maskedAccountNumber = ((String)profileData.get("bankAcctNumber")).trim();
				}
			}

			try{
				// A ten-character routing value loses its first character, so "0123456789" becomes
				// "123456789". Other lengths are kept as trimmed.
				if(profileData.get("bankRouting") != null && !((String)profileData.get("bankRouting")).trim().equals("")
						&& ((String)profileData.get("bankRouting")).trim().length() == 10){
					routingNumber = ((String)profileData.get("bankRouting")).trim().substring(1, 10);
				}else{
					routingNumber = ((String)profileData.get("bankRouting")).trim();
				}
			}catch(Exception e){
				
			}

			routingNumberField.setText(routingNumber);
			// Any "S" in AccountType selects savings; every other value, empty included, selects
			// checking.
			if (((String)profileData.get("AccountType")).contains("S"))
				savingsRadio.setChecked(true);
			else
				checkingRadio.setChecked(true);

			if(config.getCoopParam14() == 1){

			}

			ArrayAdapter<CharSequence> dayOfMonthSpinnerAdapter;
			if(AppConfig2.isTablet){
				dayOfMonthSpinnerAdapter = this.formUtils.createColoredSpinnerAdapter(this.dayOfMonthOptions,this.getActivity());

			}else{
				dayOfMonthSpinnerAdapter = this.formUtils.createSizedSpinnerAdapter(this.dayOfMonthOptions,this.getActivity());
			} 

			LayoutInflater inflator = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			
			// The adapter receives the row maps, the "EC" type and the day-of-month spinner
			// adapter.
			accountList.setAdapter(new OneTimePaymentAdapter(accountItems,this.getActivity(),"EC", dayOfMonthSpinnerAdapter,inflator));
			// Run after the adapter is set, so it measures the rows that adapter produces.
			AppUtils.fitListViewToContent(accountList);
			
			// The delete button stays hidden unless at least one row has autochargecd 2, the same
			// rows checkstate marks.
			deleteButton.setVisibility(View.GONE);
			for(HashMap item : (ArrayList<HashMap>)accountItems){
				if(Integer.parseInt((String)item.get("autochargecd"))==2){
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
		}catch(Exception e){
			return;
		}
	}

	/**
	 * A zero coopParam26 hides the date of birth, license, license state and SSN rows, matching
	 * submitForm, which requires the first three only when the parameter is non-zero.
	 */
	void hideRowsWithoutDob(){
		if(config.getCoopParam26()==0){
			dobRow.setVisibility(View.GONE);
			driverLicRow.setVisibility(View.GONE);
			driverLicStateRow.setVisibility(View.GONE);
			ssnRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses dobField as MM/dd/yyyy and counts whole years up to today: the year difference, minus
	 * one when the birth month is later, or the month is the same and the day is later. If today
	 * is month 6 day 10, a birth date of month 6 day 11 sixteen years back gives 16 - 1 = 15, so
	 * false. A birth date after today gives 0.
	 */
	public boolean isAtLeast16() {
		Calendar now = new GregorianCalendar();

		int nowMonth = now.get(Calendar.MONTH);
		int nowYear = now.get(Calendar.YEAR);
		int nowDay = now.get(Calendar.DAY_OF_MONTH);

		String [] dob = EcheckPaymentFragment.dobField.getText().toString().split("/");
		int dobMonth = Integer.parseInt(dob[0]);
		int dobDay =  Integer.parseInt(dob[1]);
		int dobYear =  Integer.parseInt(dob[2]);

		// The month in the text is 1-based and Calendar's is 0-based, hence the -1; nowMonth
		// already comes from Calendar.
		cal1.set(dobYear, dobMonth-1, dobDay);
		cal2.set(nowYear, nowMonth, nowDay);

		long diff = 0;
		if (cal1.after(cal2)) {
			diff = 0;
		} else {
			diff = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
			int month2 = cal2.get(Calendar.MONTH);
			int month1 = cal1.get(Calendar.MONTH);
			if (month1 > month2) {
				diff--;
			} else if (month1 == month2) {
				int day2 = cal2.get(Calendar.DAY_OF_MONTH);
				int day1 = cal1.get(Calendar.DAY_OF_MONTH);
				if (day1 > day2) {
					diff--;
				}
			}
		}
		return diff >= 16;
	}

	/**
	 * Returns true when the SSN fields show a partly edited mask. The checks apply only when the
	 * stored ProfileSSN is longer than 10 characters, the dashed form; otherwise the result is
	 * false. False when the fields still read exactly "***", "**" and the stored last four, and
	 * also when no stars remain at all. True when stars remain but the last four changed, when
	 * only one of the first two fields is starred, or when a starred field is not exactly "***" or
	 * "**".
	 */
	boolean isSsnIncomplete(){
		String ssn1 = ssn1Field.getText().toString();
		String ssn2 = ssn2Field.getText().toString();
		String ssn3 = ssn3Field.getText().toString();
		String memberSSN = (String)profileData.get("ProfileSSN");

		if(memberSSN != null && !memberSSN.trim().equals("") && memberSSN.length() > 10){
			String[] ssnFields = memberSSN.split("-");
			String ssn2ndLevel1 = ssnFields[0];
			String ssn2ndLevel2 = ssnFields[1];
			String ssn2ndLevel3 = ssnFields[2];

			if (!(ssn1.contains("*") || ssn2.contains("*") || !ssn3.equals(ssn2ndLevel3)))  
				return false;
			else if (!ssn3.equals(ssn2ndLevel3) && (ssn1.contains("*") || ssn2.contains("*")))
				return true;
			else if (!ssn3.equals(ssn2ndLevel3) && ssn1.contains("*"))
				return true;
			else if (!ssn3.equals(ssn2ndLevel3) && ssn2.contains("*"))
				return true;
			else if (!ssn1.contains("*") && ssn2.contains("*"))
				return true;
			else if (ssn1.contains("*") && !ssn2.contains("*"))
				return true;
			else if (ssn1.contains("*") && !ssn1.equals("***"))
				return true;
			else if (ssn2.contains("*") && !ssn2.equals("**"))
				return true;
			else if (ssn1.contains("*") && !ssn2.contains("*"))
				return true;
		}

		return false;
	}

	/**
	 * True when any compared form value differs from a non-empty stored value. The coopParam26
	 * branch decides whether birth date and license fields are compared; middle name, suffix,
	 * company, e-mail and the second address line are never compared. A starred account field is
	 * checked against maskedAccountNumber with the stars removed, and an unstarred one against the
	 * full stored number. Telephone, zip and birth date are compared with their dashes or slashes
	 * removed.
	 */
	boolean hasProfileChanged(){
		return (config.getCoopParam26()!=0 && (!((String)profileData.get("firstName")).trim().equals("") && !((String)profileData.get("firstName")).trim().equals(firstNameField.getText().toString()) || !((String)profileData.get("lastName")).trim().equals("") && !((String)profileData.get("lastName")).trim().equals(lastNameField.getText().toString()) ||
				!((String)profileData.get("BirthDate")).trim().equals("") && !((String)profileData.get("BirthDate")).replace("/", "").trim().equals(dobField.getText().toString().replace("/", "")) || !((String)profileData.get("DriverLicenceNumber")).trim().equals("") && !((String)profileData.get("DriverLicenceNumber")).trim().equals(driverLicField.getText().toString()) || !((String)profileData.get("DriverLicenceState")).trim().equals("") && !((String)profileData.get("DriverLicenceState")).trim().replace("-", "").equals(driverLicStateSpinner.getSelectedItem().toString()) ||
				!((String)profileData.get("address1")).trim().equals("") && !((String)profileData.get("address1")).trim().equals(address1Field.getText().toString()) || !((String)profileData.get("city")).trim().equals("") && !((String)profileData.get("city")).trim().equals(cityField.getText().toString()) || !((String)profileData.get("state")).trim().equals("") && !((String)profileData.get("state")).trim().equals(stateSpinner.getSelectedItem().toString()) || !((String)profileData.get("zip")).trim().equals("") && !((String)profileData.get("zip")).replace("-", "").trim().equals(zip1Field.getText().toString() + zip2Field.getText().toString()) ||
				!((String)profileData.get("countryCode")).trim().equals("") && countrySpinner.getSelectedItemPosition() >= 0  && !((String)profileData.get("countryCode")).trim().equals(countryCodes[countrySpinner.getSelectedItemPosition()]) ||
				!((String)profileData.get("bankRouting")).trim().equals("") && !routingNumber.equals(routingNumberField.getText().toString())   ||
				(!((String)profileData.get("bankAcctNumber")).trim().equals("") && (accountNumberField.getText().toString().contains("*") && !maskedAccountNumber.equals(accountNumberField.getText().toString().replace("*", "")) || 
						!accountNumberField.getText().toString().contains("*") && !((String)profileData.get("bankAcctNumber")).trim().equals(accountNumberField.getText().toString().replace("*", ""))))
						|| !((String)profileData.get("telephone")).trim().equals("") && !((String)profileData.get("telephone")).replace("-", "").trim().equals(phone1Field.getText().toString() + phone2Field.getText().toString() + phone3Field.getText().toString()) ||
						!((String)profileData.get("AccountType")).trim().equals("") && !((String)profileData.get("AccountType")).replace("-", "").trim().equals(accountTypeCode))) ?
								true : (config.getCoopParam26()==0 && (!((String)profileData.get("firstName")).trim().equals("") && !((String)profileData.get("firstName")).trim().equals(firstNameField.getText().toString()) || !((String)profileData.get("lastName")).trim().equals("") && !((String)profileData.get("lastName")).trim().equals(lastNameField.getText().toString()) ||
								!((String)profileData.get("address1")).trim().equals("") && !((String)profileData.get("address1")).trim().equals(address1Field.getText().toString()) || !((String)profileData.get("city")).trim().equals("") && !((String)profileData.get("city")).trim().equals(cityField.getText().toString()) || !((String)profileData.get("state")).trim().equals("") && !((String)profileData.get("state")).trim().equals(stateSpinner.getSelectedItem().toString())
								|| !((String)profileData.get("zip")).trim().equals("") && !((String)profileData.get("zip")).replace("-", "").trim().equals(zip1Field.getText().toString() + zip2Field.getText().toString()) ||
								!((String)profileData.get("countryCode")).trim().equals("") && countrySpinner.getSelectedItemPosition() >= 0  && !((String)profileData.get("countryCode")).trim().equals(countryCodes[countrySpinner.getSelectedItemPosition()]) ||
								!((String)profileData.get("bankRouting")).trim().equals("") && !routingNumber.equals(routingNumberField.getText().toString())   ||
								(!((String)profileData.get("bankAcctNumber")).trim().equals("") && (accountNumberField.getText().toString().contains("*") && !maskedAccountNumber.equals(accountNumberField.getText().toString().replace("*", "")) || 
										!accountNumberField.getText().toString().contains("*") && !((String)profileData.get("bankAcctNumber")).trim().equals(accountNumberField.getText().toString().replace("*", ""))))
										|| !((String)profileData.get("telephone")).trim().equals("") && !((String)profileData.get("telephone")).replace("-", "").trim().equals(phone1Field.getText().toString() + phone2Field.getText().toString() + phone3Field.getText().toString()) ||
										!((String)profileData.get("AccountType")).trim().equals("") && !((String)profileData.get("AccountType")).replace("-", "").trim().equals(accountTypeCode)));
	}

	/**
	 * Called from onCreateView; it has no body.
	 */
	void setUpPlaceholder(){
	}

	/**
	 * All lookups go through getView(), so this works before the fragment's view is attached, as long as
	 * rootView was inflated.
	 */
	public void bindViews(){

		firstNameField = (EditText)this.getView().findViewById(R.id.firstname1);
		lastNameField = (EditText)this.getView().findViewById(R.id.lastname1);
		middleNameField = (EditText)this.getView().findViewById(R.id.middlename1);
		suffixSpinner = (Spinner)this.getView().findViewById(R.id.suffix1);
		dobField = (EditText)this.getView().findViewById(R.id.dob1);
		phone1Field = (EditText)this.getView().findViewById(R.id.telephone1);
		phone2Field = (EditText)this.getView().findViewById(R.id.telephone2);
		phone3Field = (EditText)this.getView().findViewById(R.id.telephone3);
		companyField = (EditText)this.getView().findViewById(R.id.comapanyname1);
		emailField = (EditText)this.getView().findViewById(R.id.email1);
		driverLicField = (EditText)this.getView().findViewById(R.id.driverlic1);
		driverLicStateSpinner = (Spinner)this.getView().findViewById(R.id.driverlicstate1);
		ssn1Field = (EditText)this.getView().findViewById(R.id.ssn1);
		ssn2Field = (EditText)this.getView().findViewById(R.id.ssn2);
		ssn3Field = (EditText)this.getView().findViewById(R.id.ssn3);
		address1Field = (EditText)this.getView().findViewById(R.id.address1);
		address2Field = (EditText)this.getView().findViewById(R.id.address2Val);
		cityField = (EditText)this.getView().findViewById(R.id.city1);
		stateSpinner = (Spinner)this.getView().findViewById(R.id.state1);
		zip1Field = (EditText)this.getView().findViewById(R.id.zip1);
		zip2Field = (EditText)this.getView().findViewById(R.id.zip2);
		countrySpinner = (Spinner)this.getView().findViewById(R.id.countrycode1);
		routingNumberField = (EditText)this.getView().findViewById(R.id.bankrno1);
		accountNumberField = (EditText)this.getView().findViewById(R.id.bankaccno1);
		submitButton = (Button) this.getView().findViewById(R.id.submit);
		datePickerButton = (Button) this.getView().findViewById(R.id.datepicker);
		deleteButton = (Button)this.getView().findViewById(R.id.delete);
		checkingRadio = (RadioButton) this.getView().findViewById(R.id.checking);
		savingsRadio = (RadioButton) this.getView().findViewById(R.id.savings);
		dobRow = (TableRow)this.getView().findViewById(R.id.dob_lay);
		driverLicRow = (TableRow)this.getView().findViewById(R.id.driverlic_lay);
		driverLicStateRow = (TableRow)this.getView().findViewById(R.id.driverlicstate_lay);
		ssnRow = (TableRow)this.getView().findViewById(R.id.ssn_lay);

		try{
			// Each FieldAdvanceWatcher pairs a phone part with the next one. Failures are ignored
			// so the remaining lookups and listeners still get set.
			phone1Field.addTextChangedListener(new FieldAdvanceWatcher(phone1Field,phone2Field));
			phone2Field.addTextChangedListener(new FieldAdvanceWatcher(phone2Field,phone3Field));

		}catch(Exception e){

		}

		accountList = (ListView)this.getView().findViewById(R.id.accountinfoview);
		// The same R.id.headings is read as a RelativeLayout on tablets and as a TableLayout
		// otherwise.
		if(AppConfig2.isTablet){
			headingsLayout = (RelativeLayout)this.getView().findViewById(R.id.headings);
			headingsLayoutAlt = (RelativeLayout)this.getView().findViewById(R.id.headingsForParam36);
		}else{
			headingsTable = (TableLayout)this.getView().findViewById(R.id.headings);
		}

		// The date of birth cannot be typed, so it changes only through datePickerButton.
		dobField.setEnabled(false);
		// Each listener gets this fragment.
		submitButton.setOnClickListener(new BillingCardClickListener(this));
		datePickerButton.setOnClickListener(new BillingDatePickerClickListener(this));
		deleteButton.setOnClickListener(new BillingEcheckClickListener(this));
	}	
	

	
	/**
	 * Starts a fresh xmlBuffer with <data> and mbrno, adds the profile elements when saving, and
	 * appends the account rows through buildAccountXml. It then closes <data> and stores the text
	 * in requestParams as inputData. It returns false only for a save with no selected row; a
	 * validation failure in buildAccountXml may still return true and is reported through
	 * hasError.
	 */
	boolean buildRequestXml(boolean saving,boolean first){
		String [] mbrSplit = memberSeparator.split("-");
		xmlBuffer = new StringBuffer();
		xmlBuffer.append("<data>");
		xmlBuffer.append("<mbrno>" + mbrSplit[0] + "</mbrno>");

		if(saving){

			// CDATA wraps the free-text name, company, address and city values; suffix, e-mail,
			// state and the numeric fields are written without it.
			xmlBuffer.append("<fname><![CDATA[" + firstNameField.getText().toString() + "]]></fname>");
			xmlBuffer.append("<lname><![CDATA[" + lastNameField.getText().toString() + "]]></lname>");
			xmlBuffer.append("<mname><![CDATA[" + middleNameField.getText().toString() + "]]></mname>");
			xmlBuffer.append("<suffix>" + suffixSpinner.getSelectedItem().toString() + "</suffix>");
			xmlBuffer.append("<companyname><![CDATA["+ companyField.getText().toString() + "]]></companyname>");
			// An empty area code is sent as "000", the value fillPhoneFields hides again when
			// loading.
			if(phone1Field.getText().toString().equals(""))
				xmlBuffer.append("<profilephone>000-" + phone2Field.getText().toString() + "-"+
						phone3Field.getText().toString() + "</profilephone>");
			else
				xmlBuffer.append("<profilephone>" + phone1Field.getText().toString()  + "-"+
						phone2Field.getText().toString() + "-"+ phone3Field.getText().toString() + "</profilephone>");
			xmlBuffer.append("<profileemail>" + emailField.getText().toString() + "</profileemail>");

			xmlBuffer.append("<profileaddr1><![CDATA[" + address1Field.getText().toString() + "]]></profileaddr1>");
			xmlBuffer.append("<profileaddr2><![CDATA[" + address2Field.getText().toString() + "]]></profileaddr2>");
			xmlBuffer.append("<profilecity><![CDATA[" + cityField.getText().toString() + "]]></profilecity>");
			xmlBuffer.append("<profilestate>" + stateSpinner.getSelectedItem().toString() + "</profilestate>");
			// Without an extension the zip is padded with "0000", so "12345" is sent as
			// "123450000".
			if(zip2Field.getText().toString() != null && !zip2Field.getText().toString().equals(""))
				xmlBuffer.append("<profilezip>" + zip1Field.getText().toString() + zip2Field.getText().toString() + "</profilezip>");
			else
				xmlBuffer.append("<profilezip>" + zip1Field.getText().toString() + "0000" + "</profilezip>");

			// Maps the displayed country name to the code in the same position of countryCodes.
			// The blank first entry is a single space and matches none of these, but a save never
			// gets here with position 0, because submitForm rejects it first.
			if(countrySpinner.getSelectedItem().toString().equals(""))
				xmlBuffer.append("<countrycode>" + " " + "</countrycode>");
			else if(countrySpinner.getSelectedItem().toString().equals("USA"))
				xmlBuffer.append("<countrycode>US</countrycode>");
			if(countrySpinner.getSelectedItem().toString().equals("Canada"))
				xmlBuffer.append("<countrycode>CN</countrycode>");
			if(countrySpinner.getSelectedItem().toString().equals("Mexico"))
				xmlBuffer.append("<countrycode>MX</countrycode>");

			xmlBuffer.append("<banktransit>" + routingNumberField.getText().toString() + "</banktransit>");
			
			// A starred field means the number was not retyped, so the full stored account number
			// is sent instead.
			if(accountNumberField.getText().toString().contains("*")){
				xmlBuffer.append("<bankacctnbr>" + ((String)profileData.get("bankAcctNumber")).toString() + "</bankacctnbr>");

			}else{
				xmlBuffer.append("<bankacctnbr>" + accountNumberField.getText().toString() + "</bankacctnbr>");
			}

			xmlBuffer.append("<idnumber><![CDATA[" + driverLicField.getText().toString() + "]]></idnumber>");

			// With coopParam26 at 0 the license-state row is hidden, so the stored value is sent
			// back unchanged.
			if(config.getCoopParam26()==0)
				xmlBuffer.append("<idstate>" + ((String)profileData.get("DriverLicenceState")) + "</idstate>");
			else
				xmlBuffer.append("<idstate>" + driverLicStateSpinner.getSelectedItem().toString() + "</idstate>");


			// The birth date is rewritten from MM/dd/yyyy to eight digits yyyyMMdd. Unparseable or
			// empty text leaves the element empty.
			String f = "";
			try{
				String d = EcheckPaymentFragment.dobField.getText().toString();				
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
				Date date = sdf.parse(d);			
				sdf.applyPattern("yyyy/MM/dd");
				f=sdf.format(date);
				f = f.replaceAll("/", "");				
			}catch(Exception e){
				
			}

			xmlBuffer.append("<birthdate>" + f + "</birthdate>");
			// With first true the SSN is sent empty. Stars in the first two fields send maskedSsn.
			// Otherwise the three parts are joined, or sent empty when the first part is blank.
			if(first){
				xmlBuffer.append("<profilessn></profilessn>");
			}
			else if((ssn1Field.getText().toString().contains("*"))||(ssn2Field.getText().toString().contains("*"))){
				xmlBuffer.append("<profilessn>"+ maskedSsn + "</profilessn>");
			}else{
				if(!ssn1Field.getText().toString().equals(""))
					xmlBuffer.append("<profilessn>" + ssn1Field.getText().toString() + ssn2Field.getText().toString() + ssn3Field.getText().toString() + "</profilessn>");			
				else
					xmlBuffer.append("<profilessn>" + "</profilessn>");
			}
			
			if(checkingRadio.isChecked())
				xmlBuffer.append("<accttype>" + "C" + "</accttype>");
			else
				xmlBuffer.append("<accttype>" + "S" + "</accttype>");
		}

		this.buildAccountXml(saving);
		xmlBuffer.append("</data>");

		// A save sets UpdateOneTimePaymentDetails, and a delete with first set sets
		// DeleteOneTimePayment plus the two stored autopay flags. Otherwise method keeps its
		// previous value.
		if(saving)
			this.requestParams.put("method", "UpdateOneTimePaymentDetails");
		else if(first){
			this.requestParams.put("method", "DeleteOneTimePayment");
			this.requestParams.put("isAutoPayCC", profileData.get("haveAutoPayCC"));
			this.requestParams.put("isAutoPayEC", profileData.get("haveAutoPayEC"));
		}

		// Overwrites the "EC" set in onCreateView.
		requestParams.put("payType", "Echeck");
		requestParams.put("inputData", xmlBuffer.toString());
		boolean selected = false;

		// Computes the OR of all flags. For [false, true, false], i = 0 gives true and i = 1 keeps
		// it true. With zero rows the loop is skipped and selected stays false.
		if(selectedFlags.length == 1){
			selected =  selectedFlags[0];
		}
		else{
			for(int i = 0; i < selectedFlags.length-1; i++){
				if(i == 0){
					if(selectedFlags[i] || selectedFlags[i+1])
						selected = true;
					else
						selected = false;
				}
				else{
					if(selected || selectedFlags[i+1])
						selected = true;
					else
						selected = false;
				}
			}
		}

		if(!selected && saving){
			alertHelper.showMessageDialog(this.getActivity(),"You must select at least one account for One-time Payment.");
			return false;
		}
		return true;
	}

	/**
	 * Fills the three phone fields only when the stored telephone is longer than seven characters.
	 * Twelve trimmed characters are read at fixed positions 3-3-4 around dashes, and ten as plain
	 * digits 3-3-4. Other lengths are split on dashes or else on spaces: three parts fill all
	 * fields, and two parts fill the last two. An area code of "000" is left empty.
	 */
	public void fillPhoneFields(){
		String telephone = (String)profileData.get("telephone");
		if(telephone != null && !telephone.trim().equals("")){
			int telephoneLen = telephone.length();
			try{
				if(telephoneLen>7){
					if(telephone.trim().length() == 12){
						if (!telephone.substring(0, 3).equals("000")) {
							phone1Field.setText(telephone.substring(0, 3));
						}
						phone2Field.setText(telephone.substring(4, 7));
						phone3Field.setText(telephone.substring(8, 12));
					}else if(telephone.trim().length() == 10){
						if (!telephone.substring(0, 3).equals("000")) {
							phone1Field.setText(telephone.substring(0, 3));
						}
						phone2Field.setText(telephone.substring(3, 6));
						phone3Field.setText(telephone.substring(6, 10));
					}else{
						String[] xStrings = null;
						if (telephone.contains("-")) {
							xStrings = telephone.split("-");
						} else if (telephone.contains(" ")) {
							xStrings = telephone.split(" ");
						} else {
							xStrings = null;
						}

						if (xStrings.length > 2) {
							if (xStrings[0].trim().equals("000")) {
								phone1Field.setText("");
							} else {
								phone1Field.setText(xStrings[0]);
							}

							phone2Field.setText(xStrings[1]);
							phone3Field.setText(xStrings[2]);
						} else if (xStrings.length > 1) {
							phone2Field.setText(xStrings[0]);
							phone3Field.setText(xStrings[1]);
						}
					}
				}
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * Removes spaces and dashes, then splits the zip. Ten characters give the first five and the
	 * last four. Six to nine characters give five plus the rest, so "12345-6789" becomes
	 * "123456789", then "12345" and "6789". Exactly five characters, or more than ten, go into the
	 * first field alone, and values shorter than five are not loaded.
	 */
	public void fillZipFields(){
		String zip = "";
		try{
			zip = (String)profileData.get("zip");
			if(zip != null && !zip.trim().equals("") && zip.length()>=5){
				zip = zip.replace(" ", "");
				zip = zip.replace("-", "");
				if(zip.trim().length() == 10){
					zip1Field.setText(zip.substring(0, 5));
					zip2Field.setText(zip.substring(6, 10));
				}else if(zip.trim().length() <= 9 && zip.trim().length() > 5){
					zip1Field.setText(zip.substring(0, 5));
					zip2Field.setText(zip.substring(5, zip.trim().length()));
				}else{
					zip1Field.setText(zip);
				}
			}
		}catch(Exception e){
			
		}
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}


	// Falls back to the inflated root view when the fragment's view is not attached yet.
	@Override
	public View getView() {
		View t = super.getView();

		if(t==null)
			t = rootView;
		return t;
	}



	/**
	 * Reloads the profile each time the fragment resumes, but only while loaded is true. While
	 * loaded keeps its initial false value, the first resume after onCreateView starts no second
	 * load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(loaded) {
			try{
				// Dismisses a progress dialog left showing; any error doing so is ignored.
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}catch(Exception e){
				
			}

			if(loadEnabled){
				// method and transType are reset because buildRequestXml may have changed method.
				// accountItems is emptied before the new task starts.
				requestParams.put("transType", "Echeck");
				requestParams.put("method", "GetOneTimePaymentDetails");
				accountItems = new ArrayList();
				BillingLoadTask loadTask = new BillingLoadTask(this, this.getActivity(),requestParams);
				loadTask.execute(0);
			}
		}
	}

	/**
	 * A single BillingDateSetListener created when the class loads and shared by every instance.
	 */
	static DatePickerDialog.OnDateSetListener dateSetListener = new BillingDateSetListener();
}
