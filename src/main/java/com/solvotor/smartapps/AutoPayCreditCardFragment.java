/*
 * Shows a credit card auto-pay form and turns it into a request for a web service. onCreateView
 * fills requestParams from the arguments and, when autoPayEnabled, starts CreditCardLoadTask.
 * loadFieldsFromData parses the returned autoPayData XML into fieldValues and splits the list
 * entries into regular accountItems and prepay ppmItems. It also records each row's starting
 * checked state in the static arrays AutoPayListAdapter.checkedFlags and
 * OneTimePaymentAdapter2.checked. bindViews, populateSpinners and populateViews read those values,
 * so they must run after it. On submit or delete, validateAndSubmit calls buildRequestXml, which
 * calls buildAccountXml to fill the Accounts section and compare rows against that starting state.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.dashboard.AutoPayListAdapter;
import com.solvotor.smartapps.dashboard.OneTimePaymentAdapter2;
import com.solvotor.smartapps.tasks.AutoPayTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.CreditCardValidator;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class AutoPayCreditCardFragment extends Fragment {
	/**
	 * Adapter set on cardTypeSpinner; selectCardTypeFromAccount searches its items by label to
	 * preselect the stored card type.
	 */
	SpinnerAdapter cardTypeAdapter;
	Spinner expYearSpinner;
	Button endingDatePickerButton, submitButton, deleteButton;
	TableLayout headingsTable, headingsParam36Table, headingsDDTable, headingsDDParam36Table,headingsPPMTable;
	RelativeLayout headingsLayout,headingsParam36Layout,accountLayout,ppmListLayout;
	/**
	 * items holds every listItem map parsed from autoPayData; rawItems is only ever reset here.
	 */
	ArrayList rawItems, items;
	/**
	 * Entries whose status contains "PPM" when prepay is enabled; shown in ppmListView with
	 * one-time prepay rows.
	 */
	ArrayList ppmItems;
	/**
	 * Entries without "PPM" in their status, or the same list object as items when prepay is
	 * disabled; shown in accountListView.
	 */
	ArrayList accountItems;
	Spinner expMonthSpinner;
	Spinner cardTypeSpinner;
	EditText nameOnCard, cardNumber, securityCode, zipCode, zipCodeExtension, email;
	ListView accountListView;
	ListView ppmListView;
	/**
	 * Top-level values from autoPayData keyed by tag name; a tag whose lookup throws is stored as
	 * an empty string.
	 */
	HashMap fieldValues;
	public View v;
	/* Keep request parameters. */
	HashMap requestParams;
	private AppUtils formUtils;
	/**
	 * Parsed from CCDueDateFlag; adds a due-date checkbox per row, relaxes the pay-date rule and
	 * picks the DD heading variants.
	 */
	boolean dueDateEnabled = false;
	/**
	 * True when at least one list item has OneTimeFlag "true"; sent as OneTimeFlag 1 or 0 in the
	 * request.
	 */
	boolean oneTimeEnabled = false;
	/**
	 * Static, so every instance of the fragment shares one date listener.
	 */
	static DatePickerDialog.OnDateSetListener dateSetListener = new CreditCardDateSetListener();
	/**
	 * Static field holding the ending date as slash-separated text; it is disabled in bindViews,
	 * so only the date picker fills it.
	 */
	static EditText endingDate;
	/* Keeps user session information. */
	AppConfig session;
	static int monthIndex, yearIndex, dayIndex;
	/**
	 * Rebuilt on every call to buildYearOptions.
	 */
	private String[] expYearOptions;
	CreditCardDatePickerDialog dialogListener = null;
	ProgressDialog progressDialog;
	static boolean loaded = false;
	/**
	 * Public and static; gates the data load both in onCreateView and in onResume.
	 */
	public static Boolean autoPayEnabled=true;
	/**
	 * Parsed from CCPrePayFlag; decides whether loadFieldsFromData splits PPM entries into
	 * ppmItems.
	 */
	static Boolean prePayEnabled=false;
	/**
	 * Rebuilt by buildAccountXml with one entry per account row, true when the row's checkbox is
	 * ticked; buildRequestXml reads it.
	 */
	boolean[] accountChecked;
	/**
	 * Same as accountChecked, but for the prepay rows in ppmListView.
	 */
	boolean[] ppmChecked;
	/**
	 * Static; set in onAttach to the activity the fragment is attached to.
	 */
	static Activity activity;
	/**
	 * Taken from the "mbrsep" argument; buildRequestXml sends the text before the first '-' as
	 * MemberNumber.
	 */
	String memberSeparator;
	String autoPayData;
	/**
	 * Static DialogHelper used for every message dialog; replaced on each onCreateView.
	 */
	static DialogHelper accountState;
	/**
	 * Rebuilt from scratch by buildRequestXml; buildAccountXml appends to it, so it must exist
	 * before that call.
	 */
	StringBuffer requestXml;
	private CreditCardValidator cardValidator;
	/**
	 * When true, onResume dismisses any showing progress dialog and reloads the data.
	 */
	boolean needsReload = false;
	/**
	 * Set by buildAccountXml when a row fails a check, after showing that row's message; later
	 * steps read it to skip further messages and the confirmation.
	 */
	boolean validationFailed = false;
	/**
	 * Set once the draft message has been shown, so checkDraftStatus does not repeat it.
	 */
	boolean paidByDraft = false;
	String pendingTextA = null;
	String pendingTextB = null;
	String pendingTextC = null;
	/**
	 * Text lists matching the month and year spinner options; indexOf on them finds the position
	 * of a stored value.
	 */
	ArrayList expMonths,expYears;
	/**
	 * Card labels in spinner order, so the index of a label is the card type id that
	 * buildRequestXml sends.
	 */
	ArrayList cardTypes;
	/**
	 * Parsed from MinAutoPayAmt and DiscThreshold; discountThreshold is stored with its sign
	 * flipped. Both stay null if parsing fails.
	 */
	Double minAutoPayAmount,discountThreshold;
	/**
	 * Reads an entry's statusFlag as an int, treating null or empty as 0; for example "2" gives 2.
	 * Non-numeric text throws NumberFormatException to the caller.
	 */
	@SuppressWarnings("rawtypes")
	private int getStatusFlag(HashMap itemData) {
		String statusVal = (String) itemData.get("statusFlag");
		if (statusVal!=null&&statusVal.isEmpty()) statusVal = "0";
		int status = Integer.parseInt((statusVal==null?"0":statusVal));
		return status;
	}
	/**
	 * Escapes text for use inside an XML element with TextUtils.htmlEncode; null becomes the
	 * literal text "null", as plain string concatenation would give.
	 */
	private static String xmlText(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}
	/**
	 * Splits every "]]>" so the value cannot close the CDATA section early; "a]]>b" becomes
	 * "a]]]]><![CDATA[>b", which an XML parser reads back as "a]]>b".
	 */
	private static String cdataText(String value) {
		return value == null ? "null" : value.replace("]]>", "]]]]><![CDATA[>");
	}
	/**
	 * Parses the amount, flips its sign and formats it with AppUtils.createAmountFormat; "50"
	 * becomes the formatted form of -50. This mirrors the sign flip that loadFieldsFromData
	 * applies to DiscThreshold.
	 */
	private String formatAmount(String amtToPay) {
		try {
			Double amountVal = Double.parseDouble(amtToPay);
			// Zero is left alone, because negating it would give -0.0, which DecimalFormat prints
			// with a minus sign.
			if (amountVal != 0)
				amountVal = -amountVal;
			DecimalFormat f = AppUtils.createAmountFormat();
			amtToPay = f.format(amountVal);
		} catch (Exception e) {
			try{
				e.printStackTrace();
			}catch (Throwable t){
				
			}
		} catch (Throwable t) {
			amtToPay = "";
		}
		return amtToPay;
	}
	@SuppressLint("NewApi")
	
	/* Inflates the layout and starts loading the credit card auto-pay data. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If reading the arguments throws, the method returns this bare inflated view without
		// building requestParams or starting a load.
		v = null;
		v = inflater.inflate(R.layout.autopay_creditcard,container,false);
		cardValidator = new CreditCardValidator();
		// Resets the static flag that populateViews uses to choose between sized and colored day
		// adapters on phones.
		AutoPayListAdapter.suppressTouch = false;
		try {
			Bundle args = getArguments();
			if (args != null) {
				memberSeparator = args.getString("mbrsep");
				position = args.getInt("position");
				autoPayData = args.getString("autoPayData");
			}
			AppConfig2.screenIndex = 14;
		} catch (Exception e1) {
			return v;
		}
		try {
			// Install a handler for uncaught exceptions.
			try {
			// Installs the handler on the calling thread; a SecurityException is ignored and setup
			// goes on.
			Thread.currentThread().setUncaughtExceptionHandler(new CreditCardExceptionHandler(this));
			}catch(SecurityException s){
				
			}
			// A new map on each create; it carries mbrsep, position, payType and the service
			// method name into CreditCardLoadTask.
			requestParams = new HashMap();
			requestParams.put("mbrsep", memberSeparator);
			requestParams.put("position", position);
			
			formUtils = new AppUtils(getActivity());
			expMonths = new ArrayList();
			expYears = new ArrayList();
			accountState = new DialogHelper();

			// Load data and make web service call.
			
			requestParams.put("payType", "CC");
			requestParams.put("method", "GetAutoPayDataByType");
			// onInitData has no body; it runs before the load task starts.
			onInitData();
			// When autoPayEnabled is false, no load starts and the form stays unfilled; any
			// exception in this block is swallowed and the view is still returned.
			if (autoPayEnabled) {
					new CreditCardLoadTask(this,getActivity(), requestParams) .execute(0);
			}
		}  catch (Exception e) {
		}
		return v;
	}
	@Override
	public void onAttach(Activity activity) {
		// Stored in a static field before the superclass call.
		this.activity = activity;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = AppConfig.getInstance();
		// ADJUST_PAN makes the soft keyboard pan the window instead of resizing it.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// hide action bar
		try {
			// This if has no braces, so it guards the hide call on the next statement: the action
			// bar is hidden only when osVersion is above 3.0.
			if(AppConfig2.osVersion>3.0)
				
			getActivity().getActionBar().hide();
		}catch(Exception ex){
			
		}
	}
	/**
	 * Taken from the "position" argument and forwarded in requestParams.
	 */
	int position;
	
	/* Builds the account entries of the request XML. */
	@SuppressWarnings({ "unchecked" })
	public void buildAccountXml(boolean isUpdate) {
		// Appends one Account element per eligible row to requestXml and, when isUpdate is true,
		// validates rows and records which accounts changed state since the load. It must run
		// between the Accounts tags that buildRequestXml writes.
		@SuppressWarnings("rawtypes")
		HashMap itemData;
		// Both lists are replaced on every call, so entries from an earlier attempt do not pile
		// up.
		AutoPayTask.addedAccounts = new ArrayList();
		AutoPayTask.removedAccounts = new ArrayList();
		EditText maxAmountToPayField;
		validationFailed = false;
			/* Size the checked-state arrays to the list adapters. */
			try {
			// populateViews sets an adapter only on a non-empty list, so the size checks keep
			// getAdapter() from being read when it was never set.
			if (accountItems.size() > 0) {
				accountChecked = new boolean[accountListView.getAdapter().getCount()];
			} else {
				accountChecked = new boolean[0];
			}
			if (ppmItems.size() > 0) {
				ppmChecked = new boolean[ppmListView.getAdapter().getCount()];
			} else {
				ppmChecked = new boolean[0];
			}
			}catch(Exception ex){
			}
			if (accountItems.size() > 0) {	
					
				// Rows are read by position with getChildAt, so a child view's index must match
				// its index in the adapter and in accountItems.
				for (int index = 0; index < accountListView.getAdapter().getCount(); index++) {
					View view = accountListView.getChildAt(index);
					 maxAmountToPayField = null;
					// When coop parameter 36 is 1, the row has no editable max amount; the stored
					// AutoPayMaxAmt is sent instead.
					if ( session.getCoopParam36()!=1)
						maxAmountToPayField = (EditText) view.findViewById(R.id.maxamounttopay);
					CheckBox accountCheck = (CheckBox) view.findViewById(R.id.bcheck);
					Spinner autoPayDateSpinner = (Spinner) view.findViewById(R.id.autopaydate);
					CheckBox dueDateCheck = null;
					if(dueDateEnabled)
						dueDateCheck = (CheckBox) view.findViewById(R.id.Datecheck);
					itemData = (HashMap) accountItems.get(index);
					// Only rows whose statusFlag is present and below 3 go into the XML; "1" is
					// included and "3" is skipped.
					if (itemData.get("statusFlag")!=null&&getStatusFlag(itemData) < 3) {
						requestXml.append("<Account><MbrSep>" + (String)itemData.get("account") + "</MbrSep>");
						/* Build request XML for web service. */
						if (autoPayDateSpinner.getSelectedItemPosition() <= 0) {
							requestXml.append("<AutoPayDate></AutoPayDate>");
						} else {
							requestXml.append("<AutoPayDate>" + autoPayDateSpinner.getSelectedItem().toString() + "</AutoPayDate>");
						}
						
						if ( session.getCoopParam36()!=1) {
							// Commas are stripped before sending, so "1,250.00" is sent as
							// "1250.00".
							requestXml.append("<AmountToPay>" + xmlText(maxAmountToPayField.getText().toString().replaceAll(",", "")) + "</AmountToPay>");
						} else {
							requestXml.append("<AmountToPay>" + (String)itemData.get("AutoPayMaxAmt") + "</AmountToPay>");
						}
						requestXml.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
						requestXml.append("<StatusFlag>" + (String)itemData.get("statusFlag") + "</StatusFlag>");
						if (accountCheck.isChecked()) {
							requestXml.append("<isChecked>1</isChecked>");
						} else {
							requestXml.append("<isChecked>0</isChecked>");
						}
						if(dueDateEnabled && dueDateCheck!=null && dueDateCheck.isChecked())
							requestXml.append("<DueDateFlag>1</DueDateFlag>");
						else requestXml.append("<DueDateFlag>0</DueDateFlag>");	
						requestXml.append("</Account>");
					}
					// Checked state is recorded for every row, including rows left out of the XML
					// above.
					if (accountCheck.isChecked()) accountChecked[index] = true;
					else accountChecked[index] = false;
					/* Validate the selection and record accounts that were added or removed. */
					if (isUpdate) {
						// A row with statusFlag 1 whose status contains "ppm" in any letter case
						// is refused.
						if (getStatusFlag(itemData) == 1 && ((String) itemData.get("status")).toLowerCase(Locale.US).contains("ppm")) {
							accountState.showMessageDialog(getActivity(), "AutoPay not allowed on this account. ");
							validationFailed = true;
							break;
						}
						 else if (accountCheck.isChecked() && autoPayDateSpinner.getSelectedItemPosition() <= 0 && dueDateEnabled == false) {
							accountState.showMessageDialog(getActivity(), "You must select a pay date. ");
							validationFailed = true;
							break;
						} else if (accountCheck.isChecked() && autoPayDateSpinner.getSelectedItemPosition() <= 0 && dueDateEnabled == true && dueDateCheck!=null &&dueDateCheck.isChecked() == false) {
							accountState.showMessageDialog(getActivity(), "You must select a pay date. ");
							validationFailed = true;
							break;
						} 
						else if (AutoPayListAdapter.checkedFlags[index] != accountChecked[index] && AutoPayListAdapter.checkedFlags[index] == true && accountChecked[index] == false) {
								AutoPayTask.removedAccounts.add(((String) itemData.get("account")).toString());
						}
						else if (AutoPayListAdapter.checkedFlags[index] != accountChecked[index] && AutoPayListAdapter.checkedFlags[index] == false && accountChecked[index] == true) {
								AutoPayTask.addedAccounts.add(((String) itemData.get("account")).toString());
						}				
							
					}
				}
			}
			
			// Prepay rows are handled only if no regular account row failed validation.
			if (ppmItems.size() > 0 && !validationFailed) {
				for (int index2 = 0; index2 < ppmListView.getAdapter().getCount(); index2++) {
					View view2 = ppmListView.getChildAt(index2);
					CheckBox oneTimeCheck = (CheckBox) view2.findViewById(R.id.bcheck);
					TextView accountNo=(TextView)view2.findViewById(R.id.accountno);
					EditText PPMDisThresholdAmt = (EditText) view2.findViewById(R.id.onetimedateval);
					EditText prepayAmount = (EditText) view2.findViewById(R.id.maxamounttopay);
					DecimalFormat f = AppUtils.createAmountFormat();
						itemData = (HashMap) ppmItems.get(index2);
					// Checks run in a fixed order and the first failure stops the loop. Threshold:
					// not empty, above discountThreshold, at most 9999999.99. Amount: not empty,
					// not "0.00", at least minAutoPayAmount, at least PpmAvgBal, at most
					// 9999999.99. Commas are stripped before parsing, so "1,000" parses as 1000.0.
					if (oneTimeCheck.isChecked() && PPMDisThresholdAmt.getText().toString().trim().equals("")) {
						accountState.showMessageDialog(getActivity(), "Prepay Threshold: The value cannot be empty.");
						validationFailed = true;
						break;
					} else if(oneTimeCheck.isChecked() && Double.parseDouble(PPMDisThresholdAmt.getText().toString().replaceAll(",", "").trim())<= discountThreshold){
							accountState.showMessageDialog(getActivity(), "Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ "+f.format(discountThreshold)+").");
							validationFailed = true;
						break;
					}else if(oneTimeCheck.isChecked() && Double.parseDouble(PPMDisThresholdAmt.getText().toString().replaceAll(",", "").trim())> 9999999.99){
						accountState.showMessageDialog(getActivity(), "Prepay Threshold: The value cannot be greater than 9,999,999.99.");
						validationFailed = true;
					break;
					
				} else if (oneTimeCheck.isChecked() && prepayAmount.getText().toString().trim().equals("")) {
						accountState.showMessageDialog(getActivity(), "Prepay Amount: The value cannot be empty.");
						validationFailed = true;
						break;
					
				}else if(oneTimeCheck.isChecked() && prepayAmount.getText().toString().trim().equals("0.00")){
						accountState.showMessageDialog(getActivity(), "Prepay Amount: The Prepay amount cannot be zero.");
						validationFailed = true;
					break;
				} else if (oneTimeCheck.isChecked() &&Double.parseDouble(prepayAmount.getText().toString().replaceAll(",", "").trim())< minAutoPayAmount) {
					accountState.showMessageDialog(getActivity(), "Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ "+f.format(minAutoPayAmount)+").");
					validationFailed = true;
					break;
				}else if(oneTimeCheck.isChecked() &&Double.parseDouble(prepayAmount.getText().toString().replaceAll(",", "").trim())< Double.parseDouble((String)itemData.get("PpmAvgBal"))){
						accountState.showMessageDialog(getActivity(), "Prepay Amount: The Prepay amount should be a minimum of $ "+f.format(Double.parseDouble((String)itemData.get("PpmAvgBal")))+".");
						validationFailed = true;
					break;
				}else if(oneTimeCheck.isChecked() &&Double.parseDouble(prepayAmount.getText().toString().replaceAll(",", "").trim())> 9999999.99){
					accountState.showMessageDialog(getActivity(), "Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
					validationFailed = true;
				break;
			} 
				// A row ticked now is sent with isChecked 1 and a sign-flipped threshold. A row
				// unticked now but ticked at load is still sent, with isChecked 0 and an empty
				// threshold. A row never ticked is left out.
				if(oneTimeCheck.isChecked()){
					
						requestXml.append("<Account><MbrSep>" + (String)itemData.get("account") + "</MbrSep>");
						requestXml.append("<AutoPayDate></AutoPayDate>");
						requestXml.append("<AmountToPay>" + xmlText(prepayAmount.getText().toString().replaceAll(",", "")) + "</AmountToPay>");
						requestXml.append("<StatusFlag>" + (String)itemData.get("statusFlag") + "</StatusFlag>");
						requestXml.append("<isChecked>1</isChecked>");
						// A threshold of "1,000" becomes "1000", then goes through formatAmount as
						// -1000 before escaping.
						requestXml.append("<PrepayThresholdAmt>"+ xmlText(formatAmount(PPMDisThresholdAmt.getText().toString().replaceAll(",", ""))) + "</PrepayThresholdAmt>");
						requestXml.append("<DueDateFlag>0</DueDateFlag>");
						requestXml.append("</Account>");
					
				}else if(OneTimePaymentAdapter2.checked[index2]){
					
						requestXml.append("<Account><MbrSep>" + (String)itemData.get("account") + "</MbrSep>");
						requestXml.append("<AutoPayDate></AutoPayDate>");
						requestXml.append("<AmountToPay>" + xmlText(prepayAmount.getText().toString().replaceAll(",", "")) + "</AmountToPay>");
						requestXml.append("<StatusFlag>" + (String)itemData.get("statusFlag") + "</StatusFlag>");
						requestXml.append("<isChecked>0</isChecked>");
						requestXml.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
						requestXml.append("<DueDateFlag>0</DueDateFlag>");
						requestXml.append("</Account>");
					}
					if (oneTimeCheck.isChecked())
						ppmChecked[index2] = true;
					else
						ppmChecked[index2] = false;
					/* Record prepay accounts that were added or removed. */
					if (isUpdate) {
						// Same add and remove rule as for regular accounts, using the starting
						// state from OneTimePaymentAdapter2.checked; at most one of the two ifs
						// can match.
						if (OneTimePaymentAdapter2.checked[index2] != ppmChecked[index2]&& OneTimePaymentAdapter2.checked[index2] == true&& ppmChecked[index2] == false) {
								AutoPayTask.removedAccounts.add(((String) itemData.get("account")).toString());
						}
						if (OneTimePaymentAdapter2.checked[index2] != ppmChecked[index2]&& OneTimePaymentAdapter2.checked[index2] == false&& ppmChecked[index2] == true) {
								AutoPayTask.addedAccounts.add(((String) itemData.get("account")).toString());
						}
						
					}	
											
				}
		}
		
	}
	/* Validates the form and asks for confirmation before an update or delete. */
	
	public void validateAndSubmit(boolean isUpdate, boolean deleteFlag) {
		// On update, a chain of field checks shows the first failing message and focuses that
		// field. If every check passes, buildRequestXml runs and a confirmation dialog follows.
		// The delete path checks only the e-mail address. Any exception shows one generic message.
		try {
			/* Validation for update. */
			if (isUpdate) {
				if (nameOnCard.getText().toString().length() <= 0) {
					accountState.showMessageDialog(getActivity(), "Name on Card: Please enter the name as shown on the card.");
					nameOnCard.requestFocus();
				}
			 else if (AppUtils.hasCardNumber(nameOnCard.getText().toString())){
			        accountState.showMessageDialog(getActivity(), "Name on Card: Invalid credit card name.");
					nameOnCard.requestFocus();
			        }else if (cardNumber.getText().toString().length() <= 0) {
					accountState.showMessageDialog(getActivity(), "Card Number: The required field is empty.");
					cardNumber.requestFocus();
				} else if (expMonthSpinner.getSelectedItemPosition() <= 0) {
					accountState.showMessageDialog(getActivity(), "Expiration Date: Please select the expiration month.");
					expMonthSpinner.requestFocus();
				} else if (expYearSpinner.getSelectedItemPosition() <= 0) {
					accountState.showMessageDialog(getActivity(), "Expiration Date:Please select the expiration year.");
					expYearSpinner.requestFocus();
				}else if (isExpirationValid(expMonthSpinner.getSelectedItem().toString(), expYearSpinner.getSelectedItem().toString()) == false) {
					accountState.showMessageDialog(getActivity(), "Expiration Date: Invalid expiration date.");
					expMonthSpinner.requestFocus();
				}else if (zipCode.getText().toString().length() <= 0) {
					accountState.showMessageDialog(getActivity(), "Billing Zip: The required field is empty.");
					zipCode.requestFocus();
				}else if ((zipCode.getText().toString()!=null&&!zipCode.getText().toString().trim().equals(""))||
						(zipCodeExtension.getText().toString()!=null&&!zipCodeExtension.getText().toString().trim().equals(""))){
					// The format is invalid if the zip is not 5 characters, is "00000", starts
					// with "000", or, with an extension present, zip plus extension is not 9
					// characters. "12345" with "678" fails, and "12345" with "6789" passes.
					// Because the length test comes first, the charAt checks only run on
					// 5-character input. The checks that follow continue this inner chain, so they
					// run only once the zip format passes.
					if((zipCode.getText().toString()!=null&&!zipCode.getText().equals(""))&&
							(((zipCode.getText().toString().length()>0&&zipCode.getText().toString().length()!=5)||
							(zipCode.getText().toString().trim().equals("00000")))||
							(zipCode.getText().toString().length()>0&&zipCode.getText().toString().trim().charAt(0) == '0'&&zipCode.getText().toString().trim().charAt(1) == '0'&&zipCode.getText().toString().trim().charAt(2) == '0')
									|| (zipCodeExtension.getText().toString().length()>0&&
									(zipCode.getText().toString()+zipCodeExtension.getText().toString()).length()!=9))){
					accountState.showMessageDialog(getActivity(), "Billing Zip: Invalid zip format.");
					zipCode.requestFocus();
				}else if (cardTypeSpinner.getSelectedItemPosition()<=0) {
					accountState.showMessageDialog(getActivity(), "Card Type: Select Card Type.");
					cardTypeSpinner.requestFocus();
				}else if (!securityCode.getText().toString().trim().equals("")&&cardTypeSpinner.getSelectedItemPosition()>0&&cardTypeSpinner.getSelectedItemPosition()<4&&securityCode.getText().toString().trim().length() != 3) {
					accountState.showMessageDialog(getActivity(), "Security Code: Security Code must contain 3 digits.");
					securityCode.requestFocus();
				}else if (!securityCode.getText().toString().trim().equals("")&&cardTypeSpinner.getSelectedItemPosition()==4&&securityCode.getText().toString().trim().length() != 4) {
					accountState.showMessageDialog(getActivity(), "Security Code: Security Code must contain 4 digits.");
					securityCode.requestFocus();
				}else if(cardNumber.getText().toString().contains("*")){
					accountState.showMessageDialog(getActivity(), "Card Number: Please enter the full credit card number.");
					cardNumber.requestFocus();
				}else if(!cardNumber.getText().toString().contains("*")&&!cardValidator.isValidCard(cardNumber.getText().toString().trim(),cardTypeSpinner.getSelectedItemPosition())){
					accountState.showMessageDialog(getActivity(), "Card Type: Invalid credit card type.");
					cardNumber.requestFocus();
				}else if (email.getText().toString().trim().equals("")) {
					accountState.showMessageDialog(getActivity(), "E-Mail ID: The required field is empty.");
					email.requestFocus();
				}
				  else if (!email.getText().toString().trim().equals("")&&formUtils.isValidEmail(email.getText().toString().trim()) == false) {
					accountState.showMessageDialog(getActivity(), "E-Mail ID: Invalid e-mail address format.");
					email.requestFocus();
				}
				else if(!buildRequestXml(isUpdate, deleteFlag))
				{
					return;
				}
				else if(validationFailed==false){
					if(requestParams.get("method").equals("DeleteAutoPayByType")==false){
						/* Confirm before submitting the update. */
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						// The dialog cannot be cancelled, so the user must choose OK (the confirm
						// listener) or Cancel.
						alertDialog.setCancelable(false);
						alertDialog.setMessage(((String) fieldValues.get("AutoPayCCMessage")));
						alertDialog.setNeutralButton("OK", new CreditCardConfirmDialogListener(AutoPayCreditCardFragment.this));
						alertDialog.setNegativeButton("Cancel", new CreditCardCancelDialogListener(AutoPayCreditCardFragment.this));
						alertDialog.show();
					}
				}
				} else {
					accountState.showMessageDialog(getActivity(), "Zip: The required field is empty.");
					zipCode.requestFocus();
				}
			} else {
				/* Delete handler. */
				if (email.getText().toString().trim().equals("")) {
					accountState.showMessageDialog(getActivity(), "E-Mail ID: The required field is empty.");
					email.requestFocus();
				}
				else if (!email.getText().toString().trim().equals("")&&formUtils.isValidEmail(email .getText().toString().trim()) == false) {
					accountState.showMessageDialog(getActivity(), "E-Mail ID: Invalid e-mail address format.");
					email.requestFocus();
				}
				else if(!buildRequestXml(isUpdate, deleteFlag))
				{
					return;
				}
				 else {
						/* Confirm before deleting the profile. */
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						alertDialog.setCancelable(false);
						alertDialog.setMessage("You are about to delete your Auto-Pay by Credit Card Profile. Do you want to do this?");
						alertDialog.setNeutralButton("OK", new CreditCardSaveDialogListener(AutoPayCreditCardFragment.this));
						alertDialog.setNegativeButton("Cancel", new CreditCardDismissDialogListener(AutoPayCreditCardFragment.this));
						alertDialog.show();
					
				}
			}
		} catch (Exception e) {
			// Any exception, such as a NumberFormatException while parsing a prepay amount, ends
			// here with one generic message.
			accountState.showMessageDialog(getActivity(), "Please check the entered values and try again.");
		}
	}
	
	/**
	 * Returns true when the month is the current month or later, or when it is earlier but the
	 * year is not the current year. Calendar.MONTH counts from 0, hence the +1. In May (MONTH 4),
	 * "03" in the current year is false, "03" in the next year is true, and "05" is true.
	 * Non-numeric input returns false. An earlier year is not rejected here, since the year
	 * spinner offers only the current year and later.
	 */
	public boolean isExpirationValid(String expMonth, String expYear) {
		boolean expDateFlag = false;
		try {
			Calendar c = new GregorianCalendar();
			int currentMonth = c.get(Calendar.MONTH);
			int currentYear = c.get(Calendar.YEAR);
			int expMonthVal = Integer.parseInt(expMonth);
			int expYearVal = Integer.parseInt(expYear);
				if (expMonthVal < (currentMonth + 1)) {
					if (expYearVal != currentYear)
						expDateFlag = true;
				} else if (expMonthVal >= (currentMonth + 1)) {
					expDateFlag = true;
				}
		} catch (Exception e) {
		}
		return expDateFlag;
	}
	
	

	/* Year options built dynamically from current year. */
	String[] buildYearOptions() {
		// Builds 12 entries: a blank at index 0, the current year at index 1 and the next ten
		// years after it, so for current year Y the list is "", Y, Y+1 ... Y+10.
		expYearOptions = new String[12];
		try {
			Calendar c = new GregorianCalendar();
			int currentMonth = c.get(Calendar.MONTH);
			int currentYear = c.get(Calendar.YEAR);
			int currentDay = c.get(Calendar.DAY_OF_MONTH);
			for (int index = 0; index < 12; index++) {
				if (index == 0) {
					expYearOptions[index] = "";
				} else {
					if (index == 1) {
						expYearOptions[index] = Integer.toString(currentYear);
					} else {
						expYearOptions[index] = Integer.toString(++currentYear);
					}
				}
			}
		} catch (Exception e) {
		}
		return expYearOptions;
	}
	/**
	 * Each list has a blank first entry, then days 01 to 28 or 01 to 31; buildAccountXml treats
	 * the blank position 0 as no date.
	 */
	String dayOptions28[]={"","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28"};
	String dayOptions31[]={"","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	/**
	 * Fills the month, year and card type spinners and preselects the values from fieldValues, so
	 * it needs loadFieldsFromData and bindViews to have run. Each section has its own try, so a
	 * failure in one still lets the others run.
	 */
	public void populateSpinners() {
		ArrayAdapter formAdapter;
		String[] expMonthOptions = { "", "01", "02", "03", "04", "05", "06","07", "08", "09", "10", "11", "12" };
		try {
			Collections.addAll(expMonths, expMonthOptions);
			if (AppConfig2.isTablet) {
				formAdapter = formUtils.createColoredSpinnerAdapter(
						expMonthOptions, getActivity());
			} else {
				formAdapter = formUtils.createSpinnerAdapter(expMonthOptions,
						getActivity());
			}
			expMonthSpinner.setAdapter(formAdapter);
			// The stored month text, such as "07", is matched by exact text against the options.
			expMonthSpinner.setSelection(expMonths.indexOf(fieldValues
					.get("CreditCardExpMonth")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String[] yearOptions = buildYearOptions();
			Collections.addAll(expYears, yearOptions);
			if (AppConfig2.isTablet) {
				formAdapter = formUtils.createColoredSpinnerAdapter(
						yearOptions, getActivity());
			} else {
				formAdapter = formUtils.createSpinnerAdapter(yearOptions, getActivity());
			}
			expYearSpinner.setAdapter(formAdapter);
			// A two-digit stored year YY is looked up as "20" + YY; any other value is looked up
			// as it stands.
			if (fieldValues.get("CreditCardExpYear") != null
					&& ((String) fieldValues.get("CreditCardExpYear")).length() == 2) {
				expYearSpinner.setSelection(expYears.indexOf("20"
						+ (String) fieldValues.get("CreditCardExpYear")));
			} else
				expYearSpinner.setSelection(expYears.indexOf(fieldValues
						.get("CreditCardExpYear")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String cardTypesOptions[] = null;
		try {
			// Copies the session's card type names and renames "American Express" to "AMEX",
			// "Visa" to "VISA" and "Master" to "Mastercard", matching the labels
			// selectCardTypeFromAccount searches for. If getCardTypes() is null, the size() call
			// throws and the catch below supplies the default list.
			String[] cardTypesOptions2 = new String[session.getCardTypes()
					.size()];
			if (session.getCardTypes() != null) {
				cardTypesOptions = session
						.getCardTypes().toArray(cardTypesOptions2);
				for (int i = 0; i < cardTypesOptions.length; i++) {
					if (cardTypesOptions[i].equals("American Express"))
						cardTypesOptions[i] = "AMEX";
					if (cardTypesOptions[i].equals("Visa"))
						cardTypesOptions[i] = "VISA";
					if (cardTypesOptions[i].equals("Master"))
						cardTypesOptions[i] = "Mastercard";
				}
				cardTypes = new ArrayList(Arrays.asList(cardTypesOptions));
			} else {
				cardTypesOptions = new String[5];
				int index = 0;
				cardTypesOptions[index] = "Select";
				cardTypesOptions[++index] = "VISA";
				cardTypesOptions[++index] = "Mastercard";
				cardTypesOptions[++index] = "Discover";
				cardTypesOptions[++index] = "AMEX";
				cardTypes = new ArrayList(Arrays.asList(cardTypesOptions));
			}
		} catch (Exception e) {
			/* Fall back to the default card types. */
			cardTypesOptions = new String[] { "Select", "VISA", "Mastercard", "Discover", "AMEX" };
			cardTypes = new ArrayList(Arrays.asList(cardTypesOptions));
		}
		try {
			if (AppConfig2.isTablet) {
				cardTypeAdapter = formUtils.createColoredSpinnerAdapter(
						cardTypesOptions, getActivity());
			} else {
				cardTypeAdapter = formUtils.createSpinnerAdapter(
						cardTypesOptions, getActivity());
			}
			cardTypeSpinner.setAdapter(cardTypeAdapter);
			// Runs after the adapter is set, since it reads the adapter's items.
			selectCardTypeFromAccount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the index of the selected label in cardTypes, which has the same order as the
	 * spinner, so it equals the selected position; with the default list, "Discover" gives 3. It
	 * returns 0 when only the first entry is selected.
	 */
	int getCardTypeId() {
		if (cardTypeSpinner.getSelectedItemPosition() > 0) {
			return cardTypes.indexOf(cardTypeSpinner.getSelectedItem()) ;
		}
		return 0;
	}

	 /**
	  * Picks a label from the digit contained in the stored CreditCardType: "1" VISA, "2"
	  * Mastercard, "3" Discover, "4" AMEX. Digits are tested in that order and labels are compared
	  * ignoring case. A null type throws, and the exception is swallowed, leaving the selection
	  * unchanged.
	  */
	 void selectCardTypeFromAccount() {
		String creditCardType;
		try {
			creditCardType = (String) fieldValues.get("CreditCardType");
			if (creditCardType.contains("1")) {
				for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
					if ("VISA".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
						cardTypeSpinner.setSelection(i);
					}
				}
			} else if (creditCardType.contains("2")) {
				for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
					if ("Mastercard".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
						cardTypeSpinner.setSelection(i);
					}
				}
			} else if (creditCardType.contains("3")) {
				for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
					if ("Discover".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
						cardTypeSpinner.setSelection(i);
					}
				}
			} else if (creditCardType.contains("4")) {
				for (int i = 0; i < cardTypeAdapter.getCount(); i++) {
					if ("AMEX".equalsIgnoreCase(cardTypeAdapter.getItem(i).toString())) {
						cardTypeSpinner.setSelection(i);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Has no body; onCreateView calls it before starting the load.
	 */
	void onInitData() {
	}
	/**
	 * Acts only when there is exactly one item. A statusFlag of 3 shows the draft message and
	 * hides both buttons, once. A statusFlag that cannot be parsed is ignored.
	 */
	void checkDraftStatus() {
		/* Disable autopay-by-draft accounts */
		try {
			if (items.size() == 1) {
				@SuppressWarnings("rawtypes")
				HashMap itemData = (HashMap) items.get(0);
				if (Integer.parseInt((String) itemData.get("statusFlag")) == 3 && paidByDraft == false) {
					accountState.showMessageDialog(getActivity(), "Account "+ (String) itemData.get("account") + " is paid by draft. AutoPay is not allowed.");
					submitButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					paidByDraft = true;
				}
			}
		} catch (Exception e) {
		}
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void loadFieldsFromData() {
		// Rebuilds fieldValues and every list from autoPayData. Each step has its own try, so a
		// missing or malformed value leaves that step's default and the rest still run.
		try {
			int index;
			fieldValues = new HashMap();
			rawItems = new ArrayList();
			items = new ArrayList();
			ppmItems=new ArrayList();
			accountItems=new ArrayList();
			// These tags are read from autoPayData; each value is trimmed, and a failed lookup
			// stores an empty string.
			String fields[] = { "CCDueDateFlag","CCPrePayFlag", "MinAutoPayAmt", "DiscThreshold","AutoPayCCMessage", "AutoPayECMessage", "SErrorCode","HPErrorCode", "CheckVal", "CreditCardType","CreditCardNumber", "CreditCardName","CreditCardExpYear", "CreditCardExpMonth", "CreditCardZip","CreditCardCVV2", "EndDateMM", "EndDateDD","EndDateYY", "EMailAddress", "ReceiptEMail" };
			for (String field : fields) {
				try {
					fieldValues.put(field,formUtils.getXmlText(autoPayData, field).trim());
				} catch (Exception e) {
					fieldValues.put(field, "");
				}
			}
			try {
				// Boolean.parseBoolean is true only for "true" in any letter case, so an empty
				// flag means disabled.
				dueDateEnabled = Boolean.parseBoolean((String) fieldValues.get("CCDueDateFlag"));
				prePayEnabled= Boolean.parseBoolean((String) fieldValues.get("CCPrePayFlag"));
			} catch (Exception e) {
			}
			try {
				// The sign is flipped, so "-25.00" is stored as 25.0; if parsing fails, the
				// previous value is kept.
				discountThreshold =Double.parseDouble((String) fieldValues.get("DiscThreshold"));
				discountThreshold = -discountThreshold;
			} catch (Exception e) {
			}
			try {
				
				minAutoPayAmount=Double.parseDouble((String) fieldValues.get("MinAutoPayAmt"));
			} catch (Exception e) {
			}
			try {
				// Reads each listItem element inside listItems. If that throws, items becomes
				// null, the loops below fail inside their own try blocks, and ppmItems and
				// accountItems stay empty.
				items = formUtils.parseXmlMaps("listItem", "listItems",
								autoPayData);
			} catch (Exception ee) {
				rawItems = null;
				items = null;
			}
			oneTimeEnabled = false;
			try {
				// Stops at the first item whose OneTimeFlag parses as true.
				for (index = 0; index < items.size(); index++) {
					oneTimeEnabled = Boolean.parseBoolean((String) ((HashMap) items.get(index)).get("OneTimeFlag"));
					if (oneTimeEnabled) {
						break;
					}
				}
			} catch (Exception e) {
			}
			try{
				if(prePayEnabled){
					for (int i = 0; i < items.size(); i++) {
						HashMap itemData = (HashMap) items.get(i);
						// This test is case-sensitive on "PPM", while buildAccountXml lowercases
						// the status before testing for "ppm".
						if(((String) itemData.get("status")).trim().contains("PPM")){
							try{
							ppmItems.add(itemData);
							}catch(Exception ex){
								
							}
						}else{
							accountItems.add(itemData);
						}
					}
					}else{
						// accountItems becomes the same list object as items, not a copy.
						accountItems=items;
					}
			}catch(Exception ex){
				
			}
			try {
				// Rows with statusFlag 1 start ticked. buildAccountXml compares against this array
				// to find added and removed accounts. With an empty list, the static array is left
				// as it was.
				if (accountItems.size() > 0) {
					AutoPayListAdapter.checkedFlags = new boolean[accountItems.size()];
	
					for (int i = 0; i < accountItems.size(); i++) {
						if (getStatusFlag((HashMap)accountItems.get(i)) == 1) {
							AutoPayListAdapter.checkedFlags[i] = true;
						} else
							AutoPayListAdapter.checkedFlags[i] = false;
					}
				}
			} catch (Exception ex) {
			}
			try{
				if(ppmItems.size()>0){
					// Prepay rows whose PrepayAmt is above 0 start ticked; this is the starting
					// state that buildAccountXml compares prepay rows against.
					OneTimePaymentAdapter2.checked=new boolean[ppmItems.size()];
					for (int i = 0; i < ppmItems.size(); i++){
						if(Double.parseDouble((String) ((HashMap) ppmItems.get(i)).get("PrepayAmt"))>0.0)
							OneTimePaymentAdapter2.checked[i]=true;
						else
							OneTimePaymentAdapter2.checked[i]=false;
						
					}
				}
				}catch(Exception ex){
					
				}
		} catch (Exception e) {
		}
	}
	boolean buildRequestXml(boolean isUpdate, boolean deleteFlag) {
		// Builds the whole request and stores it in requestParams under inputData, along with the
		// method and payType. It returns false only for an update with no ticked row of either
		// kind and no failed row. MemberNumber is the text before the first '-', so "1234-001"
		// sends "1234".
		String[] tokens = memberSeparator.split("-");
		boolean accountFlag = true;
		requestXml = new StringBuffer();
		requestXml.append("<data><CCDetls><MemberNumber>" + tokens[0]+ "</MemberNumber>");
		requestXml.append("<CreditCardNumber>" + xmlText(cardNumber.getText().toString()) + "</CreditCardNumber>");
		requestXml.append("<CreditCardType>"+String.valueOf(getCardTypeId()) + "</CreditCardType>");
		requestXml.append("<CreditCardName><![CDATA[" + cdataText(nameOnCard.getText().toString()) + "]]></CreditCardName>");
		// Sent as YYMM: a year option "20YY" with month "07" gives "YY07".
		requestXml.append("<CreditCardExpDate>"+ expYearSpinner.getSelectedItem().toString().trim().substring(2, 4)+ expMonthSpinner.getSelectedItem().toString()+ "</CreditCardExpDate>");
		// Zip and extension are joined without a dash, so "12345" and "6789" give "123456789".
		requestXml.append("<CreditCardZip>"+xmlText(zipCode.getText().toString()+zipCodeExtension.getText().toString())+"</CreditCardZip>");
		requestXml.append("<CreditCardCVV2>" + xmlText(securityCode.getText().toString()) + "</CreditCardCVV2>");
		/* The ending date is sent without slashes and with a two-digit year. */
			if (endingDate.getText().toString().contains("/")) {

				// An MM/DD/YY date is sent as MMDDYY, and a four-digit year is cut to its last two
				// digits. A date with fewer than three parts throws and is caught, and a last part
				// of any other length writes nothing; either way no EndDate element is sent.
				try{
					String[] dateValues=null;
					dateValues=endingDate.getText().toString().split("/");
					if(dateValues[2].length()==2)
						requestXml.append("<EndDate>" + xmlText(dateValues[0]+dateValues[1]+dateValues[2])+"</EndDate>");
					else if(dateValues[2].length()==4)
						requestXml.append("<EndDate>" + xmlText(dateValues[0]+dateValues[1]+dateValues[2].substring(2,4))+"</EndDate>");
				}catch(Exception ex){
					
				}
			} else {
				// Text with no slash, such as an empty field, is sent as it stands.
				requestXml.append("<EndDate>"+ xmlText(endingDate.getText().toString().replace("/", "")) + "</EndDate>");
			}
		
		requestXml.append("<EmailAddress>"+xmlText(email.getText().toString())+"</EmailAddress>");
		requestXml.append("<Parm36>" + session.getCoopParam36()+ "</Parm36>");
		/* Flag whether any account has one-time payment enabled. */
		if (oneTimeEnabled) {
			requestXml.append("<OneTimeFlag>1</OneTimeFlag></CCDetls>");
		} else {
			requestXml.append("<OneTimeFlag>0</OneTimeFlag></CCDetls>");
		}
		requestXml.append("<Accounts>");
		// Must come between the Accounts tags, because buildAccountXml appends to requestXml and
		// also fills accountChecked and ppmChecked, which are read below.
		buildAccountXml(isUpdate);
		requestXml.append("</Accounts></data>");
		// Update takes priority over deleteFlag; if neither is set, the method already in
		// requestParams is kept.
		if (isUpdate == true) {
			requestParams.put("method", "UpdateAutoPayByType");
		} else if (deleteFlag == true) {
			requestParams.put("method","DeleteAutoPayByType");
		}
		requestParams.put("payType", "CC");
		// inputData is stored before the selection check, so it is set even when the method
		// returns false.
		requestParams.put("inputData", requestXml.toString());
		accountFlag = false;
		for (boolean account : accountChecked) {
			if (account == true)
				accountFlag = true;
		}
		boolean prepayFlag = false;
		for (boolean account : ppmChecked) {
			if (account == true)
				prepayFlag = true;
		}
		// The validationFailed test prevents a second message after a row already showed its own.
		if (accountFlag == false && prepayFlag == false && isUpdate == true&&validationFailed==false) {
			accountState.showMessageDialog(getActivity(),"You must select at least one account for Auto-Pay.");
			return false;
		}
		return true;
	}
	/*
	 * Binds the form views, sets up the list headings and the click listeners
	 */
	public void bindViews() {
		// Looks up every form view through getView, then uses dueDateEnabled and coop parameter 36
		// to decide which heading is visible and anchors accountListView below it. Run it after
		// loadFieldsFromData so dueDateEnabled has its loaded value.
		nameOnCard = (EditText) getView().findViewById( R.id.nameoncredit1);
		cardNumber = (EditText) getView().findViewById(R.id.cardno1);
		securityCode = (EditText) getView().findViewById(R.id.security1);
		zipCode = (EditText) getView().findViewById(R.id.zipcode1);
		zipCodeExtension = (EditText) getView().findViewById(R.id.zipcode2);
		endingDate = (EditText) getView().findViewById(R.id.endingdateval);
		email = (EditText) getView().findViewById(R.id.emailval);
		endingDate.setEnabled(false);
		expMonthSpinner = (Spinner) getView().findViewById(R.id.expiredate1);
		expYearSpinner = (Spinner) getView().findViewById(R.id.expiredate2);
		cardTypeSpinner = (Spinner) getView().findViewById(R.id.cardTypeSpinner);
		submitButton = (Button) getView().findViewById(R.id.submit);
		deleteButton = (Button) getView().findViewById(R.id.delete);
		endingDatePickerButton = (Button) getView().findViewById(R.id.endingdatePicker);
		ppmListLayout=(RelativeLayout)getView().findViewById(R.id.ppmListLayout);
		accountLayout=(RelativeLayout)getView().findViewById(R.id.accLayout);
		accountListView = (ListView) getView().findViewById(R.id.accountinfoview);
		ppmListView=(ListView)getView().findViewById(R.id.ppmList);
		headingsPPMTable=(TableLayout)getView().findViewById(R.id.headingsPPM);
		
	// Tablets use RelativeLayout headings and phones use TableLayout headings; only one set is
	// looked up, and the other set's fields stay null.
	if (AppConfig2.isTablet) {	
		headingsLayout = (RelativeLayout) getView().findViewById(R.id.headings);  
		headingsParam36Layout = (RelativeLayout) getView().findViewById(R.id.headingsForParam36);
		} else {
			headingsTable = (TableLayout) getView().findViewById(R.id.headings);
			headingsDDTable = (TableLayout) getView().findViewById(R.id.headingsDD);
			headingsParam36Table = (TableLayout) getView().findViewById(R.id.headingsForParam36);
			headingsDDParam36Table = (TableLayout) getView().findViewById(R.id.headingsForParam36DD);
		}
			// Parameter 36 equal to 1 selects the Param36 headings, and otherwise the regular
			// ones. On phones the due-date variant is chosen when dueDateEnabled; on tablets
			// dueDateEnabled does not change the heading.
			if (session.getCoopParam36() == 1) {
					if (AppConfig2.isTablet) {
						headingsLayout.setVisibility(View.GONE);
						headingsParam36Layout.setVisibility(View.VISIBLE);
					} else {
						if (dueDateEnabled) {
							headingsDDTable.setVisibility(View.GONE);
							headingsTable.setVisibility(View.GONE);
							headingsParam36Table.setVisibility(View.GONE);
							headingsDDParam36Table.setVisibility(View.VISIBLE);
						} else{
							headingsTable.setVisibility(View.GONE);
							headingsParam36Table.setVisibility(View.VISIBLE);
							headingsDDTable.setVisibility(View.GONE);
							headingsTable.setVisibility(View.GONE);
							headingsDDParam36Table.setVisibility(View.GONE);
						}
					}
					// accountListView is anchored with a BELOW rule to the heading id that matches
					// the chosen variant.
					if (dueDateEnabled) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams();
						layoutParams.addRule(RelativeLayout.BELOW,R.id.headingsForParam36DD);
						accountListView.setLayoutParams(layoutParams);
					} else {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams();
						layoutParams.addRule(RelativeLayout.BELOW,R.id.headingsForParam36);
						accountListView.setLayoutParams(layoutParams);
					}
				} else {
			if (AppConfig2.isTablet) {
				headingsLayout.setVisibility(View.VISIBLE);
				headingsParam36Layout.setVisibility(View.GONE);
			} else {
				if (dueDateEnabled) {
					headingsDDTable.setVisibility(View.VISIBLE);
					headingsTable.setVisibility(View.GONE);
					headingsParam36Table.setVisibility(View.GONE);
					headingsDDParam36Table.setVisibility(View.GONE);
				}else{
					headingsDDTable.setVisibility(View.GONE);
					headingsTable.setVisibility(View.VISIBLE);
					headingsParam36Table.setVisibility(View.GONE);
					headingsDDParam36Table.setVisibility(View.GONE);
				}
			}
			if (dueDateEnabled) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW,R.id.headingsDD);
				accountListView.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW,R.id.headings);
				accountListView.setLayoutParams(layoutParams);
			}
		}
			// Each listener is given this fragment so it can call back into it.
			endingDatePickerButton.setOnClickListener(new CreditCardDatePickerClickListener(
					AutoPayCreditCardFragment.this));
			submitButton.setOnClickListener(new CreditCardActionClickListener(
					AutoPayCreditCardFragment.this));
			deleteButton.setOnClickListener(new CreditCardAltActionClickListener(
					AutoPayCreditCardFragment.this));
	}
	/*
	 * Populates the credit card detail views with the loaded data
	 */
	public void populateViews() {
		// Builds 28-day and 31-day option adapters, sets the two list adapters, hides empty
		// sections, fills the card fields and decides whether Delete is visible. The whole body is
		// one try, so an exception silently skips every later step.
		ArrayAdapter dateAdapter;
		try {
			// On a phone with suppressTouch false, sized adapters are used; tablets, and phones
			// with suppressTouch true, get colored adapters.
			if (!AppConfig2.isTablet && AutoPayListAdapter.suppressTouch == false) {
				dateAdapter = formUtils.createSizedSpinnerAdapter(dayOptions28, getActivity());
			} else {
				dateAdapter = formUtils.createColoredSpinnerAdapter(dayOptions28,getActivity());
			}
			ArrayAdapter dateAdapter2;
			if (!AppConfig2.isTablet && AutoPayListAdapter.suppressTouch == false) {
				dateAdapter2 = formUtils.createSizedSpinnerAdapter(dayOptions31, getActivity());
			} else {
				dateAdapter2 = formUtils.createColoredSpinnerAdapter(dayOptions31,getActivity());
			}
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(accountItems.size()>0){
				AutoPayListAdapter autoPayListAdapter = new AutoPayListAdapter(accountItems,getActivity(),"CC", dateAdapter, inflater,Boolean.parseBoolean((String) fieldValues.get("CCDueDateFlag")),dateAdapter2);
			    accountListView.setAdapter(autoPayListAdapter);
			}else {
				// With suppressTouch true, only the headings and the list are hidden; otherwise
				// the whole account layout is hidden. The heading tables are looked up only on
				// phones.
				if(AutoPayListAdapter.suppressTouch){
					headingsDDTable.setVisibility(View.GONE);
					headingsTable.setVisibility(View.GONE);
					headingsParam36Table.setVisibility(View.GONE);
					headingsDDParam36Table.setVisibility(View.GONE);
					accountListView.setVisibility(View.GONE);
				}else{			
					accountLayout.setVisibility(View.GONE);
				}
		     		
			}
			if(ppmItems.size()>0){
			OneTimePaymentAdapter2 oneTimePaymentAdapter=new OneTimePaymentAdapter2(ppmItems,getActivity(),"CC",inflater);
			  ppmListView.setAdapter(oneTimePaymentAdapter);
			}
			else {
				if(AutoPayListAdapter.suppressTouch){
					headingsPPMTable.setVisibility(View.GONE);
					ppmListView.setVisibility(View.GONE);
				}else{
				ppmListLayout.setVisibility(View.GONE);
				}
			}
			// Sizes both lists to their content.
			AppUtils.fitListViewToContent(accountListView);
			AppUtils.fitListViewToContent(ppmListView);
			nameOnCard.setText((String) fieldValues.get("CreditCardName"));
			cardNumber.setText((String) fieldValues.get("CreditCardNumber"));
			securityCode.setText((String) fieldValues.get("CreditCardCVV2"));	
			// A zip with a dash is split at the dash. Otherwise the first 5 characters fill the
			// zip and characters 5 to 8 fill the extension. "12345" sets the zip and then throws
			// on the extension, leaving the extension empty; "1234" throws first and sets neither.
			if(((String) fieldValues.get("CreditCardZip")).contains("-")){
				String[] array=((String) fieldValues.get("CreditCardZip")).split("-");
				if(array.length>0)
				zipCode.setText(array[0]);
				if(array.length>1)
					zipCodeExtension.setText(array[1]);
			}else{
				try{
					zipCode.setText(((String) fieldValues.get("CreditCardZip")).trim().substring(0, 5));
					zipCodeExtension.setText(((String) fieldValues.get("CreditCardZip")).trim().substring(5, 9));
				}catch(Exception ex){}
			}
			email.setText((String) fieldValues.get("EMailAddress"));
			try {
				/* Show the ending date when all its parts are present. */
				if (fieldValues.get("EndDateMM") != null && !((String) fieldValues.get("EndDateMM")).trim().equals("") && fieldValues.get("EndDateDD") != null
						 && !((String) fieldValues.get("EndDateDD")).trim().equals("")
						&& fieldValues.get("EndDateYY") != null && !((String) fieldValues.get("EndDateYY")).trim().equals("")) {
					// The parts are joined with slashes in month, day, year order; if any part is
					// blank, the field keeps its current text.
					endingDate.setText((String) fieldValues.get("EndDateMM") + "/" + (String) fieldValues.get("EndDateDD") + "/" + (String) fieldValues.get("EndDateYY"));
				} 
			} catch (Exception e) {
				endingDate.setText("");
			}
			/* Show delete only when an account has auto-pay set up. */
			deleteButton.setVisibility(View.GONE);
			if(accountItems.size()>0)
			for (@SuppressWarnings("rawtypes") HashMap data : (ArrayList<HashMap>)accountItems) {
				if (getStatusFlag(data) == 1
						|| getStatusFlag(data) == 2) {
					deleteButton.setVisibility(View.VISIBLE);
					}
			}
			if(ppmItems.size()>0)
				for(int i=0;i<ppmItems.size();i++){
					if(Double.parseDouble((String) ((HashMap) ppmItems.get(i)).get("PrepayAmt"))>0.0)
						deleteButton.setVisibility(View.VISIBLE);
				}
		} catch (Exception e) {
		}
	}
	@Override
	public View getView() {
		View returnedView = super.getView();
		// Falls back to the view inflated here, so bindViews can look up views even when super.getView()
		// returns null.
		return returnedView == null ? v : returnedView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// buildRequestXml may have changed the method to update or delete, so it is set back to
		// GetAutoPayDataByType before reloading; items is cleared first. needsReload is not reset
		// here.
		if (needsReload) {
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception e) {
			}
			if (autoPayEnabled) {
				requestParams.put("method", "GetAutoPayDataByType");
				requestParams.put("payType", "CC");
				items = new ArrayList();
				new CreditCardLoadTask(this,getActivity(),requestParams)
						.execute(0);
			}
		}
	}
}
