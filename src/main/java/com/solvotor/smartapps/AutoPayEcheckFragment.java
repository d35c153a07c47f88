/*
 * Loads, edits and submits an Auto-Pay by E-check profile: the payer's personal, address and bank
 * details, plus the member accounts enrolled for automatic payment. onCreateView starts an
 * AutoPayLoadTask with requestParams set to GetAutoPayDataByType. loadAutoPayData parses the XML
 * in autoPayData into profileMap and splits the accounts into regular and prepay lists. bindViews,
 * populateFields, setupSpinners and hideSsnRows then build the form from that state, so
 * loadAutoPayData has to run first. On submit or delete, validateAndSubmit checks the form,
 * buildSubmitXml and appendAccountsXml write the request XML into xmlBuffer and requestParams, and
 * a confirmation dialog follows. Several fields are static, as are the adapters' checked arrays,
 * so every instance shares them with AutoPayListAdapter, OneTimePaymentAdapter2 and AutoPayTask.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import com.solvotor.smartapps.tasks.AutoPayTask;
import com.solvotor.smartapps.dashboard.AutoPayListAdapter;
import com.solvotor.smartapps.dashboard.OneTimePaymentAdapter2;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.FieldAdvanceWatcher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The static fields below (dobField, endDateField, dialogHelper, activity, the picker values and
 * flags) belong to the class, not to one instance, so the fragment most recently created or
 * attached overwrites them for every other instance.
 */
@SuppressLint("NewApi")
public class AutoPayEcheckFragment extends android.support.v4.app.Fragment {
	/**
	 * Three coop parameters steer the form. getCoopParam14() == 1 masks the stored bank account
	 * number. getCoopParam26() != 0 makes date of birth and driver's licence required and visible.
	 * getCoopParam36() == 1 takes each account's amount from the loaded payAmt instead of an
	 * editable field.
	 */
	AppConfig settings;
	EditText firstNameField;
	EditText middleNameField;
	EditText lastNameField;
	EditText companyField;
	EditText telephone1Field;
	EditText telephone2Field;
	EditText telephone3Field;
	EditText emailField;
	static EditText dobField;
	EditText driverLicField;
	EditText ssn1Field;
	EditText ssn2Field;
	EditText ssn3Field;
	EditText addressField;
	EditText address2Field;
	EditText cityField;
	EditText zipField;
	EditText zip2Field;
	EditText routingField;
	EditText accountNumberField;
	static EditText endDateField;
	Spinner suffixSpinner;
	Spinner driverLicStateSpinner;
	Spinner stateSpinner;
	Spinner countrySpinner;
	RadioButton checkingRadio;
	RadioButton savingsRadio;
	TableLayout headingsParam36Table;
	TableLayout headingsTable;
	TableLayout headingsParam36DueDateTable;
	TableLayout headingsDueDateTable;
	TableLayout prepayHeadingsTable;
	TableRow driverLicRow;
	TableRow dobRow;
	TableRow driverLicStateRow;
	TableRow ssnRow;
	RelativeLayout headingsParam36Layout;
	RelativeLayout headingsLayout;
	RelativeLayout accountLayout;
	RelativeLayout prepayListLayout;
	Button datePickerButton;
	Button endDatePickerButton;
	Button submitButton;
	Button deleteButton;
	/**
	 * Rebuilt on every appendAccountsXml call, with one entry per regular-account row. Comparing
	 * it with AutoPayListAdapter.checkedFlags, which holds the state loaded from the server,
	 * yields the added and removed accounts.
	 */
	boolean[] accountChecked;
	/**
	 * Same role for the prepay rows, compared against OneTimePaymentAdapter2.checked.
	 */
	boolean[] prepayChecked;
	/**
	 * Comes from the "mbrsep" argument. buildSubmitXml sends only the text before the first dash
	 * as MemberNumber, so "1234-00" gives "1234".
	 */
	String memberSeparator;
	/**
	 * With masking on, this holds up to the last four characters of the stored account number;
	 * otherwise it holds the whole trimmed number. hasProfileChanges compares the visible digits
	 * against it.
	 */
	String lastFourAccount;
	int position;
	static boolean birthDatePicking = false;
	static boolean endDatePicking = false;
	/**
	 * Maps each tag read by loadAutoPayData to its trimmed text, or to "" when the tag could not
	 * be read. Nearly every other method reads from it.
	 */
	HashMap profileMap;
	/**
	 * Shared with the load task. The "method" entry moves between GetAutoPayDataByType,
	 * UpdateAutoPayByType and DeleteAutoPayByType, and "inputData" carries the XML built by
	 * buildSubmitXml.
	 */
	HashMap requestParams;
	ArrayList itemList;
	/**
	 * accountList holds every listItem map. When prepay is on it is split by status into
	 * prepayAccountList and nonPrepayAccountList. Otherwise nonPrepayAccountList is the same list
	 * object.
	 */
	ArrayList accountList;
	ArrayList prepayAccountList;
	ArrayList nonPrepayAccountList;
	ArrayList stateCodes;
	ArrayList countryCodes;
	ArrayList suffixes;
	ListView accountListView;
	ListView prepayListView;
	AppUtils formHelper;
	ProgressDialog progressDialog;
	static DialogHelper dialogHelper;
	/**
	 * buildSubmitXml resets this buffer and then has appendAccountsXml append into it, so the
	 * account elements land between its Accounts tags.
	 */
	StringBuffer xmlBuffer;
	/**
	 * Holds DiscThreshold with its sign flipped. A prepay threshold must be strictly greater than
	 * this value.
	 */
	Double discountThreshold;
	/**
	 * Lower bound for a prepay amount, parsed from MinAutoPayAmt.
	 */
	Double minAutoPayAmount;
	static int pickerYear = 0;
	static int pickerMonth = 0;
	static int pickerDay = 0;
	/**
	 * Set from ECPrePayFlag. Only when it is true are accounts whose status contains "PPM" moved
	 * to the prepay list.
	 */
	static Boolean prePayEnabled = false;
	/**
	 * When false, neither onCreateView nor onResume starts the load task.
	 */
	public static Boolean fetchOnStart = true;
	static DatePickerDialog.OnDateSetListener dateSetListener = new ECheckDateSetListener();
	public View rootView;
	public String autoPayData;
	static Activity activity;
	/**
	 * onResume refetches the data only while this flag is true.
	 */
	boolean needsReload = false;
	/**
	 * Set by appendAccountsXml when any account check fails. buildSubmitXml and validateAndSubmit
	 * read it before asking for at least one account or showing the confirmation.
	 */
	boolean validationFailed = false;
	/**
	 * Reused by isOver16 on every call instead of allocating new calendars.
	 */
	Calendar birthCalendar = Calendar.getInstance();
	Calendar todayCalendar = Calendar.getInstance();
	/**
	 * The leading blank entry is spinner position 0. The validations treat a selected position <=
	 * 0 as empty, and setupSpinners looks up saved codes in the list built from this array.
	 */
	String stateCodeValues[] = { " ", "AA", "AB", "AE", "AK", "AL", "AP",
			"AR", "AS", "AZ", "BC", "CA", "CO", "CT", "DC", "DE", "FL", "GA",
			"GU", "HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA", "MB",
			"MD", "ME", "MI", "MN", "MO", "MS", "MT", "NB", "NC", "ND", "NE",
			"NF", "NH", "NJ", "NM", "NS", "NT", "NV", "NY", "OH", "OK", "ON",
			"OR", "PA", "PE", "PQ", "PR", "RI", "SC", "SD", "SK", "TN", "TX",
			"UT", "VA", "VI", "VT", "WA", "WI", "WV", "WY" };
	/**
	 * The nine-character routing number shown in the form. hasProfileChanges uses it as the saved
	 * value to compare against.
	 */
	String routingNumber = "";
	/**
	 * Dashed SSN built by fillSsnFields. buildSubmitXml sends it back while the SSN fields are
	 * still masked with asterisks.
	 */
	String formattedProfileSsn = "";
	/**
	 * "C" or "S". validateAndSubmit sets it first, and hasProfileChanges compares it with the
	 * saved AccountType.
	 */
	String accountTypeCode = "";
	/**
	 * Makes checkPaidByDraft show its message and hide the buttons only once.
	 */
	boolean paidByDraft = false;
	String statusCode = null;
	String statusMessage = null;
	String statusDetail = null;
	/**
	 * countryNames and countryCodeValues are parallel: index i of one matches index i of the
	 * other. hasProfileChanges reads countryCodeValues at the spinner's position to get the
	 * selected code.
	 */
	String countryNames[] = { " ", "USA", "Canada", "Mexico" };
	String countryCodeValues[] = { " ", "US", "CN", "MX" };
	String suffixValues[] = { " ", "Jr", "Sr", "I", "II", "III", "IV", "V",
			"VI", "VII", "VIII", "IX" };
	/**
	 * Position 0 is an empty entry meaning no pay day chosen, which appendAccountsXml writes as an
	 * empty AutoPayDate. Both arrays are handed to AutoPayListAdapter.
	 */
	String dayOptions28[] = { "", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	String dayOptions31[] = { "", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31" };
	/**
	 * Parsed from ECDueDateFlag. It picks which list headings appear and lets a ticked due-date
	 * box stand in for a pay day.
	 */
	boolean dueDateEnabled = false;
	/**
	 * True when at least one loaded account has OneTimeFlag "true". It is sent as OneTimeFlag 1 or
	 * 0.
	 */
	boolean oneTimeEnabled = false;
	DatePickerFragment uiHandler = null;

	// Prepay thresholds are sent to the server as negative amounts.
	private String negateAndFormat(String amountStr) {
		// If the text does not parse, the original string is returned unchanged. Zero is kept as
		// is so it never becomes negative zero. For example, "75" becomes -75, formatted by
		// createAmountFormat.
		String result = amountStr;
		try {
			Double amount = Double.parseDouble(amountStr);
			if (amount.doubleValue() != 0) {
				amount = -amount;
			}
			result = AppUtils.createAmountFormat().format(amount);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			result = "";
		}
		return result;
	}

	/**
	 * Inflates the form, reads mbrsep, position and autoPayData from the arguments, and seeds
	 * requestParams for a GetAutoPayDataByType request with pay type EC. profileMap, the lists,
	 * formHelper, dialogHelper and xmlBuffer are created here, so every other method assumes
	 * onCreateView has already run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept because getView() falls back to it until the view is attached.
		rootView = null;
		rootView = inflater.inflate(R.layout.autopay_echeck, container, false);
		super.onStart();
		// This shared static flag is cleared for each new form. populateFields reads it to choose
		// spinner adapters and to decide how an empty account list is hidden.
		AutoPayListAdapter.suppressTouch = false;
		// Installs an ECheckExceptionHandler bound to this fragment on the current thread. If a
		// SecurityException blocks this, the existing handler stays.
		try {
			Thread
					.currentThread()
					.setUncaughtExceptionHandler(
							new ECheckExceptionHandler(this));
		} catch (SecurityException se) {
		}
		// Without arguments, memberSeparator stays null and position stays 0, and both still go
		// into requestParams.
		Bundle param = getArguments();
		if (param != null) {
			memberSeparator = param.getString("mbrsep");
			position = param.getInt("position");
			autoPayData = param.getString("autoPayData");
		}
		requestParams = new HashMap();
		requestParams.put("mbrsep", memberSeparator);
		requestParams.put("position", position);
		requestParams.put("payType", "EC");
		profileMap = new HashMap();
		itemList = new ArrayList();
		accountList = new ArrayList();
		formHelper = new AppUtils(getActivity());
		dialogHelper = new DialogHelper();
		requestParams.put("payType", "EC");
		requestParams.put("method", "GetAutoPayDataByType");
		xmlBuffer = new StringBuffer();
		initDefaults();
		// The request runs with the parameters set just above.
		if (fetchOnStart) {
			new AutoPayLoadTask(this, getActivity(), requestParams).execute(new Integer[0]);
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		// The activity is stored statically, so it stays reachable after this fragment detaches
		// and is replaced by the next attach.
		AutoPayEcheckFragment.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// settings must be set before any view code, because bindViews, populateFields and the
		// validations all read coop parameters from it.
		settings = AppConfig.getInstance();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// The action bar is hidden only when AppConfig2.osVersion is above 3.0. Any failure,
			// such as a missing action bar, is ignored.
			if (AppConfig2.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Appends one Account element per eligible row to xmlBuffer and records which rows are
	 * checked. It is meant to run inside buildSubmitXml, after the opening Accounts tag. With
	 * isSubmit true it also validates the regular rows and fills AutoPayTask.addedAccounts and
	 * removedAccounts. The prepay checks run on every call. The first failure sets
	 * validationFailed and shows one message; a number that will not parse ends in the generic
	 * amounts message.
	 */
	public void appendAccountsXml(boolean isSubmit) {
		try {
			// Fresh lists on each call, so accounts from an earlier attempt are not sent again.
			AutoPayTask.addedAccounts = new ArrayList();
			AutoPayTask.removedAccounts = new ArrayList();
			validationFailed = false;
			try {
				// Each array is sized to its adapter's row count. If a list is still null, the
				// exception is swallowed and the arrays from the last call remain.
				if (nonPrepayAccountList.size() > 0) {
					accountChecked = new boolean[accountListView.getAdapter()
							.getCount()];
				} else {
					accountChecked = new boolean[0];
				}
				if (prepayAccountList.size() > 0) {
					prepayChecked = new boolean[prepayListView.getAdapter()
							.getCount()];
				} else {
					prepayChecked = new boolean[0];
				}
			} catch (Exception e) {
			}
			if (nonPrepayAccountList.size() > 0) {
				// Row widgets come from getChildAt(i), which treats child index i as adapter
				// position i. That holds only while every row is laid out from the first.
				for (int i = 0; i < accountListView.getAdapter().getCount(); i++) {
					View convertView = accountListView.getChildAt(i);
					EditText maxAmount = null;
					// With getCoopParam36() == 1 the row has no amount field, and payAmt from the
					// data is sent instead.
					if (settings.getCoopParam36() != 1) {
						maxAmount = (EditText) convertView
								.findViewById(R.id.maxamounttopay);
					}
					CheckBox checkBox = (CheckBox) convertView
							.findViewById(R.id.bcheck);
					Spinner daySpinner = (Spinner) convertView
							.findViewById(R.id.autopaydate);
					CheckBox dueDateBox = null;
					if (dueDateEnabled)
						dueDateBox = (CheckBox) convertView
								.findViewById(R.id.Datecheck);
					HashMap info = (HashMap) nonPrepayAccountList.get(i);
					// Only rows with statusFlag below 3 are written. Rows with 3 or more, which
					// checkPaidByDraft treats as paid by draft, are skipped but still recorded in
					// accountChecked.
					if (info.get("statusFlag") != null
							&& Integer
									.parseInt((String) info.get("statusFlag")) < 3) {
						xmlBuffer
								.append("<Account><MbrSep>"
										+ (String) info.get("account")
										+ "</MbrSep>");
						// Position 0 is the empty day entry, so an unchosen day is sent as an
						// empty AutoPayDate.
						if (daySpinner.getSelectedItemPosition() <= 0) {
							xmlBuffer.append("<AutoPayDate></AutoPayDate>");
						} else {
							xmlBuffer.append("<AutoPayDate>"
									+ daySpinner.getSelectedItem().toString()
									+ "</AutoPayDate>");
						}
						if (settings.getCoopParam36() != 1) {
							xmlBuffer.append("<AmountToPay>"
									+ maxAmount.getText().toString()
									+ "</AmountToPay>");
						} else {
							xmlBuffer.append("<AmountToPay>"
									+ (String) info.get("payAmt")
									+ "</AmountToPay>");
						}
						xmlBuffer
								.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
						xmlBuffer.append("<StatusFlag>"
								+ (String) info.get("statusFlag")
								+ "</StatusFlag>");
						if (checkBox.isChecked()) {
							xmlBuffer.append("<isChecked>1</isChecked>");
						} else {
							xmlBuffer.append("<isChecked>0</isChecked>");
						}
						// DueDateFlag is 1 only when the due-date option is enabled and the row's
						// box is ticked.
						if (dueDateEnabled) {
							if ((dueDateBox != null) && dueDateBox.isChecked()) {
								xmlBuffer.append("<DueDateFlag>1</DueDateFlag>");
							} else {
								xmlBuffer.append("<DueDateFlag>0</DueDateFlag>");
							}
						} else {
							xmlBuffer.append("<DueDateFlag>0</DueDateFlag>");
						}
						xmlBuffer.append("</Account>");
					}
					if (checkBox.isChecked()) {
						accountChecked[i] = true;
					} else {
						accountChecked[i] = false;
					}
					// The checks below run only on submit. Each break stops the loop at the first
					// failing row, so later rows are neither written nor compared. An exception
					// for one row, such as a missing CheckCode, is dropped and the loop goes on.
					try {
						if (isSubmit) {
							// An account already at flag 2 whose status contains "ppm", in any
							// case, cannot keep Auto-Pay here.
							if (Integer
									.parseInt((String) info.get("statusFlag")) == 2
									&& String.valueOf(info.get("status"))
											.toLowerCase(Locale.US)
											.contains("ppm")) {
								dialogHelper
										.showMessageDialog(getActivity(),
												"AutoPay not allowed on this account. ");
								validationFailed = true;
								break;
							}
							// A checked row needs a pay day. When due dates are enabled, a ticked
							// due-date box can take its place.
							if (checkBox.isChecked()
									&& daySpinner.getSelectedItemPosition() <= 0
									&& !dueDateEnabled) {
								dialogHelper
										.showMessageDialog(getActivity(), "You must select a pay date. ");
								validationFailed = true;
								break;
							}
							if (checkBox.isChecked()
									&& daySpinner.getSelectedItemPosition() <= 0
									&& dueDateEnabled) {

								if ((dueDateBox != null)
										&& !dueDateBox.isChecked()) {
									dialogHelper
											.showMessageDialog(getActivity(), "You must select a pay date. ");
									validationFailed = true;
									break;
								}
							}
							// CheckCode 1 bars E-check payment on that account even when it is
							// checked.
							if (checkBox.isChecked()
									&& Integer
											.parseInt((String) info
													.get("CheckCode")) == 1) {
								dialogHelper
										.showMessageDialog(getActivity(),
												"You cannot make E-Check payment for account "
														+ (String) info
																.get("account")
														+ ".");
								validationFailed = true;
								break;
							}
							// Only changes against the loaded state are reported. Loaded checked
							// and now unchecked goes to removedAccounts; loaded unchecked and now
							// checked goes to addedAccounts.
							if ((AutoPayListAdapter.checkedFlags[i] != accountChecked[i])
									&& (AutoPayListAdapter.checkedFlags[i] == true)
									&& (accountChecked[i] == false)) {
								AutoPayTask.removedAccounts.add(((String) info
										.get("account")).toString());
							}
							if ((AutoPayListAdapter.checkedFlags[i] != accountChecked[i])
									&& (AutoPayListAdapter.checkedFlags[i] == false)
									&& (accountChecked[i] == true)) {
								AutoPayTask.addedAccounts.add(((String) info
										.get("account")).toString());
							}
						}
					} catch (Exception e) {
					}
				}
			}
			// Prepay rows are processed only when no regular row has failed. Unlike the regular
			// checks, these checks do not depend on isSubmit.
			if (prepayAccountList.size() > 0 && !validationFailed) {
				for (int i = 0; i < prepayListView.getAdapter().getCount(); i++) {
					View convertView = prepayListView.getChildAt(i);
					CheckBox checkBox = (CheckBox) convertView
							.findViewById(R.id.bcheck);
					TextView accountView = (TextView) convertView
							.findViewById(R.id.accountno);
					EditText thresholdEditText = (EditText) convertView
							.findViewById(R.id.onetimedateval);
					EditText prepayAmountEditText = (EditText) convertView
							.findViewById(R.id.maxamounttopay);
					DecimalFormat currencyFormatter = AppUtils
							.createAmountFormat();
					HashMap info = (HashMap) prepayAccountList.get(i);
					// Each failing check returns at once, leaving xmlBuffer with only part of the
					// accounts. Callers rely on validationFailed to stop.
					if (checkBox.isChecked()
							&& thresholdEditText.getText().toString().trim()
									.equals("")) {
						dialogHelper.showMessageDialog(getActivity(),
								"Prepay Threshold: The value cannot be empty.");
						validationFailed = true;
						return;
					}
					// Commas are stripped before parsing. With DiscThreshold "-50",
					// discountThreshold is 50, so a threshold of 50 is rejected and 50.01 passes.
					if (checkBox.isChecked()
							&& Double
									.parseDouble(thresholdEditText.getText()
											.toString().replaceAll(",", "")
											.trim()) <= (discountThreshold
									.doubleValue() * 1.0D)) {
						dialogHelper
								.showMessageDialog(getActivity(),
										"Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ "
												+ currencyFormatter
														.format(discountThreshold)
												+ ").");
						validationFailed = true;
						return;
					}
					if (checkBox.isChecked()
							&& Double
									.parseDouble(thresholdEditText.getText()
											.toString().replaceAll(",", "")
											.trim()) > 9999999.99D) {
						dialogHelper
								.showMessageDialog(getActivity(),
										"Prepay Threshold: The value cannot be greater than 9,999,999.99.");
						validationFailed = true;
						return;
					}
					if (checkBox.isChecked()
							&& prepayAmountEditText.getText().toString().trim()
									.equals("")) {
						dialogHelper.showMessageDialog(getActivity(),
								"Prepay Amount: The value cannot be empty.");
						validationFailed = true;
						return;
					}
					// Only the exact text "0.00" is caught here. Other zero spellings are left to
					// the minimum-amount checks below.
					if (checkBox.isChecked()
							&& prepayAmountEditText.getText().toString().trim()
									.equals("0.00")) {
						dialogHelper
								.showMessageDialog(getActivity(),
										"Prepay Amount: The Prepay amount cannot be zero.");
						validationFailed = true;
						return;
					}
					if (checkBox.isChecked()
							&& Double
									.parseDouble(prepayAmountEditText.getText()
											.toString().replaceAll(",", "")
											.trim()) < (minAutoPayAmount
									.doubleValue() * 1.0D)) {
						dialogHelper
								.showMessageDialog(getActivity(),
										"Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ "
												+ currencyFormatter
														.format(minAutoPayAmount)
												+ ").");
						validationFailed = true;
						return;
					}
					// The amount must also cover the account's PpmAvgBal. For example, with a
					// minimum of 25 and PpmAvgBal 40, an entry of 30 passes the first check and
					// fails this one.
					if (checkBox.isChecked()
							&& Double
									.parseDouble(prepayAmountEditText.getText()
											.toString().replaceAll(",", "")
											.trim()) < Double
										.parseDouble((String) info
												.get("PpmAvgBal"))) {
						dialogHelper
								.showMessageDialog(getActivity(),
										"Prepay Amount: The Prepay amount should be a minimum of $ "
												+ currencyFormatter
														.format(Double
																.parseDouble((String) info
																		.get("PpmAvgBal")))
												+ ".");
						validationFailed = true;
						return;
					}
					if (checkBox.isChecked()
							&& Double
									.parseDouble(prepayAmountEditText.getText()
											.toString().replaceAll(",", "")
											.trim()) > 9999999.99D) {
						dialogHelper
								.showMessageDialog(getActivity(),
										"Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
						validationFailed = true;
						return;
					}
					// A checked row is sent with isChecked 1 and its threshold negated by
					// negateAndFormat, so a typed 75 goes out as a negative amount.
					if (checkBox.isChecked()) {
						xmlBuffer.append("<Account><MbrSep>"
								+ (String) info.get("account") + "</MbrSep>");
						xmlBuffer.append("<AutoPayDate></AutoPayDate>");
						xmlBuffer.append("<AmountToPay>"
								+ prepayAmountEditText.getText().toString()
										.replaceAll(",", "") + "</AmountToPay>");
						xmlBuffer.append("<StatusFlag>"
								+ (String) info.get("statusFlag")
								+ "</StatusFlag>");
						xmlBuffer.append("<isChecked>1</isChecked>");
						xmlBuffer
								.append("<PrepayThresholdAmt>"
										+ negateAndFormat(thresholdEditText
												.getText().toString()
												.replaceAll(",", ""))
										+ "</PrepayThresholdAmt>");
						xmlBuffer.append("<DueDateFlag>0</DueDateFlag>");
						xmlBuffer.append("</Account>");
					} else if (OneTimePaymentAdapter2.checked[i]) {
						xmlBuffer.append("<Account><MbrSep>"
								+ (String) info.get("account") + "</MbrSep>");
						xmlBuffer.append("<AutoPayDate></AutoPayDate>");
						xmlBuffer.append("<AmountToPay>"
								+ prepayAmountEditText.getText().toString()
										.replaceAll(",", "") + "</AmountToPay>");
						xmlBuffer.append("<StatusFlag>"
								+ (String) info.get("statusFlag")
								+ "</StatusFlag>");

						xmlBuffer.append("<isChecked>0</isChecked>");
						xmlBuffer
								.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
						xmlBuffer.append("<DueDateFlag>0</DueDateFlag>");
						xmlBuffer.append("</Account>");
					}
					if (checkBox.isChecked()) {
						prepayChecked[i] = true;
					} else {
						prepayChecked[i] = false;
					}
					// Additions and removals use the same comparison as the regular rows, against
					// the loaded OneTimePaymentAdapter2.checked state.
					if (isSubmit) {
						if ((OneTimePaymentAdapter2.checked[i] != prepayChecked[i])
								&& (OneTimePaymentAdapter2.checked[i] == true)
								&& (prepayChecked[i] == false)) {
							AutoPayTask.removedAccounts.add(((String) info
									.get("account")).toString());
						}
						if ((OneTimePaymentAdapter2.checked[i] != prepayChecked[i])
								&& (OneTimePaymentAdapter2.checked[i] == false)
								&& (prepayChecked[i] == true)) {
							AutoPayTask.addedAccounts.add(((String) info
									.get("account")).toString());
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, typically a non-numeric amount or threshold, marks the attempt failed
			// with one generic message.
			validationFailed = true;
			dialogHelper.showMessageDialog(getActivity(),
					"Please enter valid amounts for the selected accounts.");
		}
	}

	/**
	 * Runs the form checks in a fixed order and stops at the first failure, showing its message
	 * and focusing that field. isUpdate selects the full chain; otherwise only the e-mail is
	 * checked before the delete confirmation. When buildSubmitXml succeeds, the matching dialog is
	 * shown with listeners bound to this fragment. Any exception is dropped without a message.
	 */
	void validateAndSubmit(boolean isUpdate, boolean isDelete) {
		try {
			// This is set before any check because hasProfileChanges, reached further down,
			// compares it with the saved account type.
			if (checkingRadio.isChecked()) {
				accountTypeCode = "C";
			} else {
				accountTypeCode = "S";
			}
			if (isUpdate) {
				if (firstNameField.getText().toString().trim().equals("")) {
					dialogHelper.showMessageDialog(getActivity(),
							"First Name: The required field is empty.");
					firstNameField.requestFocus();
				} else if (lastNameField.getText().toString().trim()
						.equals("")) {
					dialogHelper.showMessageDialog(getActivity(),
							"Last Name: The required field is empty.");
					lastNameField.requestFocus();
				} else if ((settings.getCoopParam26() != 0)
						&& (dobField.getText().toString().trim().equals(""))) {
					dialogHelper.showMessageDialog(getActivity(),
							"Date of Birth: The required field is empty.");
					dobField.requestFocus();
				} else if ((settings.getCoopParam26() != 0) && (!isOver16())) {
					dialogHelper
							.showMessageDialog(getActivity(),
									"Date of Birth: The customer must be at least 16 years of age.");
					dobField.requestFocus();
				} else if ((telephone1Field.getText().toString()
						+ telephone2Field.getText().toString() + telephone3Field
						.getText().toString()).toString().trim().length() <= 0) {
					dialogHelper
							.showMessageDialog(getActivity(), "Telephone: The required field is empty.");
					telephone1Field.requestFocus();
				} else if (!formHelper.isValidPhoneOrLocal(telephone1Field
						.getText().toString(), telephone2Field.getText()
						.toString(), telephone3Field.getText().toString())) {
					dialogHelper.showMessageDialog(getActivity(), "Telephone: Invalid Telephone Number.");
					telephone1Field.requestFocus();
				} else if (emailField.getText().toString().trim().equals("")) {
					dialogHelper.showMessageDialog(getActivity(), "E-Mail ID: The required field is empty.");
					emailField.requestFocus();
				} else if (!formHelper.isValidEmail(emailField.getText()
						.toString().trim())) {
					dialogHelper.showMessageDialog(getActivity(),
							"E-Mail ID: Invalid e-mail address format.");
					emailField.requestFocus();
				} else if ((settings.getCoopParam26() != 0)
						&& (driverLicField.getText().toString().trim().equals(""))) {
					dialogHelper.showMessageDialog(getActivity(),
							"Driver's License: The required field is empty.");
					driverLicField.requestFocus();
				} else if ((settings.getCoopParam26() != 0)
						&& (driverLicStateSpinner.getSelectedItemPosition() <= 0)) {
					dialogHelper
							.showMessageDialog(getActivity(),
									"Driver's License State: The required field is empty.");
					driverLicStateSpinner.requestFocus();
				} else if ((ssn1Field.getText().toString()
						+ ssn2Field.getText().toString() + ssn3Field.getText()
						.toString()).length() > 0
						&& (ssn1Field.getText().toString()
								+ ssn2Field.getText().toString() + ssn3Field
								.getText().toString()).trim().length() != 9) {
					dialogHelper
							.showMessageDialog(getActivity(),
									"SSN: Invalid SSN format, a nine digit number is required.");
					ssn1Field.requestFocus();
				} else if (isSsnIncomplete()) {
					dialogHelper.showMessageDialog(getActivity(), "SSN: Re-enter complete SSN.");
					ssn1Field.requestFocus();
				} else if (addressField.getText().toString().trim().equals("")) {
					dialogHelper.showMessageDialog(getActivity(),
							"Address: The required field is empty.");
					addressField.requestFocus();
				} else if (cityField.getText().toString().trim().equals("")) {
					dialogHelper.showMessageDialog(getActivity(), "City: The required field is empty.");
					cityField.requestFocus();
				} else if (stateSpinner.getSelectedItemPosition() <= 0) {
					dialogHelper.showMessageDialog(getActivity(), "State: The required field is empty.");
					stateSpinner.requestFocus();
				} else if (((zipField.getText().toString() != null) && (!zipField
						.getText().toString().trim().equals("")))
						|| ((zip2Field.getText().toString() == null) || (!zip2Field
								.getText().toString().trim().equals("")))) {
					// Five digits, not all-zero prefix, and nine digits in total when the extension is filled.
					if (((zipField.getText().toString() == null) || (zipField
							.getText().equals("")))
							|| (((zipField.getText().toString().length() <= 0) || (zipField
									.getText().toString().length() == 5))
									&& (!zipField.getText().toString().trim()
											.equals("00000"))
									&& ((zipField.getText().toString().length() <= 0)
											|| (zipField.getText().toString().trim()
													.charAt(0) != '0')
											|| (zipField.getText().toString().trim()
													.charAt(1) != '0')
											|| (zipField.getText().toString().trim()
													.charAt(2) != '0'))
									&& ((zip2Field.getText().toString().length() <= 0) || ((zipField
									.getText().toString() + zip2Field.getText()
									.toString()).length() == 9)))) {
						if (countrySpinner.getSelectedItemPosition() <= 0) {
							dialogHelper.showMessageDialog(getActivity(),
									"Country Code: The required field is empty.");
							countrySpinner.requestFocus();
						} else if (routingField.getText().toString().trim()
								.equals("")) {
							dialogHelper.showMessageDialog(getActivity(),
									"Routing Number: The required field is empty.");
							routingField.requestFocus();
						} else if (routingField.getText().toString().trim()
								.length() < 9) {
							dialogHelper
									.showMessageDialog(getActivity(),
											"Routing Number: You must enter a 9 digit numeric value.");
							routingField.requestFocus();
						} else if (accountNumberField.getText().toString()
								.trim().equals("")) {
							dialogHelper
									.showMessageDialog(getActivity(),
											"Account Number: The required field is empty.");
							accountNumberField.requestFocus();
						} else if ((accountNumberField.getText().toString()
								.trim().contains("*"))
								&& (hasProfileChanges())) {
							dialogHelper.showMessageDialog(getActivity(),
									"Account Number: Please enter full Account Number.");
							accountNumberField.requestFocus();
						} else if (buildSubmitXml(isUpdate, isDelete)) {
							if ((!validationFailed)
									&& (!requestParams.get("method").equals(
											"DeleteAutoPayByType"))) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										getActivity());
								builder.setCancelable(false);
								builder.setMessage((String) profileMap
										.get("AutoPayECMessage"));
								builder.setNeutralButton("OK",
										new ECheckConfirmDialogListener(this));
								builder.setNegativeButton("Cancel",
										new ECheckCancelDialogListener(this));
								builder.show();
							}
						}
					} else {
						dialogHelper.showMessageDialog(getActivity(), "Zip: Invalid zip format.");
						zipField.requestFocus();
					}
				} else {
					dialogHelper.showMessageDialog(getActivity(), "Zip: The required field is empty.");
					zipField.requestFocus();
				}
			} else if (emailField.getText().toString().trim().equals("")) {
				dialogHelper.showMessageDialog(getActivity(), "E-Mail ID: The required field is empty.");
				emailField.requestFocus();
			} else if (!formHelper.isValidEmail(emailField.getText().toString()
					.trim())) {
				dialogHelper.showMessageDialog(getActivity(),
						"E-Mail ID: Invalid e-mail address format.");
				emailField.requestFocus();
			} else if (buildSubmitXml(isUpdate, isDelete)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				builder.setMessage("You are about to delete your Auto-Pay by E-check Profile. Do you want to do this?");
				builder.setNeutralButton("OK",
						new ECheckSaveDialogListener(this));
				builder.setNegativeButton("Cancel",
						new ECheckDialogCancelListener(this));
				builder.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Splits the saved SSN across the three fields and keeps a dashed copy in formattedProfileSsn.
	 * The first two fields are then masked, so only the last part stays visible. Nothing is
	 * touched when ProfileSSN is absent or blank.
	 */
	public void fillSsnFields() {
		try {
			String ssn = (String) profileMap.get("ProfileSSN");
			// An SSN made only of zeros once dashes are removed is treated as unset, and all three
			// fields are blanked.
			if ((ssn != null)
					&& (!ssn.replace(" ", "").trim().equals(""))
					&& (ssn.replace("-", "").trim().matches("0+"))) {
				ssn1Field.setText("");
				ssn2Field.setText("");
				ssn3Field.setText("");
			} else if ((ssn != null) && (!ssn.replace(" ", "").trim().equals(""))
					&& (ssn.length() == 9)) {
				ssn1Field.setText(ssn.substring(0, 3));
				ssn2Field.setText(ssn.substring(3, 5));
				ssn3Field.setText(ssn.substring(5, 9));
				formattedProfileSsn = ssn.substring(0, 3);
				formattedProfileSsn = formattedProfileSsn + "-"
						+ ssn.substring(3, 5);
				formattedProfileSsn = formattedProfileSsn + "-"
						+ ssn.substring(5, 9);
				ssn1Field.setText("***");
				ssn2Field.setText("**");
			} else if ((ssn != null) && (!ssn.trim().equals(""))
					&& (ssn.length() >= 10)) {
				String ssnparts[] = ssn.split("-");
				ssn1Field.setText(ssnparts[0]);
				ssn2Field.setText(ssnparts[1]);
				ssn3Field.setText(ssnparts[2]);
				formattedProfileSsn = ssnparts[0];
				formattedProfileSsn = formattedProfileSsn + "-" + ssnparts[1];
				formattedProfileSsn = formattedProfileSsn + "-" + ssnparts[2];
				ssn1Field.setText("***");
				ssn2Field.setText("**");
			} else {
				// Any other value, such as a short or blank one, is kept as is, to be sent back
				// unchanged.
				formattedProfileSsn = (String) profileMap.get("ProfileSSN");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fills the country, suffix and state spinners and selects the saved values by position. The
	 * lists mirror the arrays, so indexOf of a saved code is the matching spinner position. It
	 * needs profileMap loaded and the spinners bound first. A missing profile entry throws and
	 * leaves the remaining selections unset.
	 */
	public void setupSpinners() {
		try {
			stateCodes = new ArrayList();
			suffixes = new ArrayList();
			countryCodes = new ArrayList();

			Collections.addAll(stateCodes, stateCodeValues);
			Collections.addAll(countryCodes, countryCodeValues);
			Collections.addAll(suffixes, suffixValues);

			// Tablets get the colored adapter; other devices get the plain one.
			ArrayAdapter countryAdapter = AppConfig2.isTablet ? formHelper
					.createColoredSpinnerAdapter(countryNames, getActivity()) : formHelper
					.createSpinnerAdapter(countryNames, getActivity());
			countrySpinner.setAdapter(countryAdapter);
			ArrayAdapter suffixAdapter = AppConfig2.isTablet ? formHelper
					.createColoredSpinnerAdapter(suffixValues, getActivity()) : formHelper
					.createSpinnerAdapter(suffixValues, getActivity());
			suffixSpinner.setAdapter(suffixAdapter);
			ArrayAdapter stateAdapter = null;
			if (AppConfig2.isTablet) {
				stateAdapter = formHelper.createColoredSpinnerAdapter(
						stateCodeValues, getActivity());
			} else {
				stateAdapter = formHelper.createSpinnerAdapter(stateCodeValues,
						getActivity());
			}
			// One adapter instance backs both the licence-state and address-state spinners.
			driverLicStateSpinner.setAdapter(stateAdapter);
			stateSpinner.setAdapter(stateAdapter);

			driverLicStateSpinner.setSelection(stateCodes
					.indexOf(((String) profileMap.get("DriverLicenceState"))
							.trim()));
			suffixSpinner.setSelection(suffixes.indexOf(((String) profileMap
					.get("suffix")).trim()));
			countrySpinner.setSelection(countryCodes
					.indexOf(((String) profileMap.get("countryCode")).trim()));
			stateSpinner.setSelection(stateCodes.indexOf(((String) profileMap
					.get("state")).trim()));
		} catch (Exception e) {
		}
	}

	/**
	 * Parses autoPayData into profileMap, reads the flags and limits, builds accountList, and
	 * splits it into regular and prepay lists. It then seeds the adapters' static checked arrays
	 * with the state as loaded. These arrays are the baseline appendAccountsXml compares against,
	 * so they must be set before the user edits anything.
	 */
	public void loadAutoPayData() {
		nonPrepayAccountList = new ArrayList();
		prepayAccountList = new ArrayList();
		try {
			String[] tags = { "ECDueDateFlag", "ECPrePayFlag",
					"MinAutoPayAmt", "DiscThreshold", "AutoPayECMessage",
					"CoopParamMD24", "SErrorCode", "HPErrorCode", "mbrSep",
					"firstName", "lastName", "middleName", "suffix",
					"companyName", "telephone", "emailAddress", "address1",
					"address2", "city", "state", "zip", "countryCode",
					"bankRouting", "bankAcctNumber", "DriverLicenceNumber",
					"DriverLicenceState", "BirthDate", "ProfileSSN",
					"AccountType", "endDateMM", "endDateDD", "endDateYY",
					"receiptEmail" };
			// Each tag is read on its own. One that cannot be read is stored as "", so later
			// lookups never see null for these keys.
			for (String tag : tags) {
				try {
					profileMap.put(tag, formHelper.getXmlText(autoPayData, tag)
							.trim());
				} catch (Exception e) {
					profileMap.put(tag, "");
				}
			}
			try {
				dueDateEnabled = Boolean.parseBoolean((String) profileMap
						.get("ECDueDateFlag"));
				prePayEnabled = Boolean.parseBoolean((String) profileMap
						.get("ECPrePayFlag"));
			} catch (Exception e) {
			}
			// The sign flip means a DiscThreshold of "-50" becomes 50. If the value does not
			// parse, the field keeps whatever it held before.
			try {
				discountThreshold = Double.parseDouble((String) profileMap
						.get("DiscThreshold"));
				discountThreshold = -discountThreshold;
			} catch (Exception e) {
			}
			try {
				minAutoPayAmount = Double.parseDouble((String) profileMap
						.get("MinAutoPayAmt"));
			} catch (Exception e) {
			}
			try {
				accountList = formHelper.parseXmlMaps("listItem", "listItems",
						autoPayData);
			} catch (Exception e) {
				itemList = null;
				accountList = null;
			}
			// Stops at the first account whose OneTimeFlag is "true". If no account has that flag,
			// or the list is empty, the flag ends false.
			oneTimeEnabled = false;
			for (int i = 0; i < accountList.size(); i++) {
				oneTimeEnabled = Boolean.parseBoolean((String) ((HashMap) accountList
						.get(i)).get("OneTimeFlag"));
				if (oneTimeEnabled) {
					break;
				}
			}
		} catch (Exception e) {
		}
		try {
			// Accounts whose trimmed status contains "PPM" (case-sensitive) go to the prepay list;
			// all others go to the regular list.
			if (prePayEnabled) {
				for (int i = 0; i < accountList.size(); i++) {
					HashMap map = (HashMap) accountList.get(i);
					if (((String) map.get("status")).trim().contains("PPM")) {
						try {
							prepayAccountList.add(map);
						} catch (Exception e) {
						}
					} else {
						nonPrepayAccountList.add(map);
					}
				}
			} else {
				nonPrepayAccountList = accountList;
			}
		} catch (Exception e) {
		}
		try {
			// A regular account starts checked when its statusFlag is 2. Every other flag starts
			// unchecked.
			if (nonPrepayAccountList.size() > 0) {
				AutoPayListAdapter.checkedFlags = new boolean[nonPrepayAccountList
						.size()];
				for (int i = 0; i < nonPrepayAccountList.size(); i++) {
					HashMap acc = (HashMap) nonPrepayAccountList.get(i);
					if (Integer.parseInt((String) acc.get("statusFlag")) == 2) {
						AutoPayListAdapter.checkedFlags[i] = true;
					} else {
						AutoPayListAdapter.checkedFlags[i] = false;
					}
				}
			}
		} catch (Exception e) {
		}
		try {
			// A prepay account starts checked when its PrepayAmt is above zero.
			if (prepayAccountList.size() > 0) {
				OneTimePaymentAdapter2.checked = new boolean[prepayAccountList
						.size()];
				for (int i = 0; i < prepayAccountList.size(); i++) {
					HashMap acc = (HashMap) prepayAccountList.get(i);
					if (Double.parseDouble((String) acc.get("PrepayAmt")) > 0.0D) {
						OneTimePaymentAdapter2.checked[i] = true;
					} else {
						OneTimePaymentAdapter2.checked[i] = false;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies profileMap into the widgets, attaches list adapters, hides empty sections and decides
	 * whether deletion is offered. It needs bindViews and loadAutoPayData to have run. The broad
	 * catch means one bad value stops the remaining steps, but firstNameField still gets focus at
	 * the end.
	 */
	void populateFields() {
		try {
			firstNameField.setText((String) profileMap.get("firstName"));
			lastNameField.setText((String) profileMap.get("lastName"));
			middleNameField.setText((String) profileMap.get("middleName"));
			try {
				// "00/00/0000" is the empty birth date and leaves the field blank.
				if ((profileMap.get("BirthDate") != null)
						&& (!((String) profileMap.get("BirthDate")).trim()
								.equals("00/00/0000"))) {
					dobField.setText((String) profileMap.get("BirthDate"));
				}
			} catch (Exception e) {
			}
			// These three helpers split the saved telephone, zip and SSN across their multi-part
			// fields.
			splitTelephone();
			splitZip();
			fillSsnFields();
			companyField.setText((String) profileMap.get("companyName"));
			emailField.setText((String) profileMap.get("emailAddress"));
			driverLicField.setText((String) profileMap
					.get("DriverLicenceNumber"));
			try {
				// The end date is shown as MM/DD/YY only when all three parts are present.
				// Otherwise the field keeps its current text.
				if ((profileMap.get("endDateMM") != null)
						&& (!((String) profileMap.get("endDateMM")).trim()
								.equals(""))
						&& (profileMap.get("endDateDD") != null)
						&& (!((String) profileMap.get("endDateDD")).trim()
								.equals(""))
						&& (profileMap.get("endDateYY") != null)
						&& (!((String) profileMap.get("endDateYY")).trim()
								.equals(""))) {
					endDateField.setText((String) profileMap.get("endDateMM")
							+ "/" + (String) profileMap.get("endDateDD") + "/"
							+ (String) profileMap.get("endDateYY"));
				}
			} catch (Exception e) {
				endDateField.setText("");
			}
			addressField.setText((String) profileMap.get("address1"));
			address2Field.setText((String) profileMap.get("address2"));
			cityField.setText((String) profileMap.get("city"));
			// When masking is on, only up to four trailing characters show. For example,
			// "123456789" gives lastFourAccount "6789" and the field shows ten asterisks followed
			// by "6789". A number shorter than four characters shows in full after the asterisks.
			if (settings.getCoopParam14() == 1) {
				if ((profileMap.get("bankAcctNumber") != null)
						&& (!((String) profileMap.get("bankAcctNumber")).trim()
								.equals(""))) {
					String acNoTrim = ((String) profileMap
							.get("bankAcctNumber")).trim().replace("*", "");
					int range = 4;
					int rangeLen = acNoTrim.length();
					if (rangeLen < 4) {
						range = acNoTrim.length();
					}
					lastFourAccount = ((String) profileMap
							.get("bankAcctNumber")).trim().substring(
							((String) profileMap.get("bankAcctNumber")).trim()
									.length()
									- range,
							((String) profileMap.get("bankAcctNumber")).trim()
									.length());
					accountNumberField.setText("**********" + lastFourAccount);
				} else {
					accountNumberField.setText("");
					lastFourAccount = "";
				}
			} else if ((profileMap.get("bankAcctNumber") != null)
					&& (!((String) profileMap.get("bankAcctNumber")).trim()
							.equals(""))) {
				accountNumberField.setText((String) profileMap
						.get("bankAcctNumber"));
				lastFourAccount = ((String) profileMap.get("bankAcctNumber"))
						.trim();
			}
			try {
				// A ten-character routing value loses its first character, so only nine are shown.
				// Other lengths are shown trimmed as they are.
				if ((profileMap.get("bankRouting") != null)
						&& (!((String) profileMap.get("bankRouting")).trim()
								.equals(""))
						&& (((String) profileMap.get("bankRouting")).trim()
								.length() == 10)) {
					routingNumber = ((String) profileMap.get("bankRouting"))
							.trim().substring(1, 10);
				} else {
					routingNumber = ((String) profileMap.get("bankRouting"))
							.trim();
				}
			} catch (Exception e) {
			}
			routingField.setText(routingNumber);
			// Any AccountType containing "S" selects savings; anything else selects checking.
			if (((String) profileMap.get("AccountType")).contains("S")) {
				savingsRadio.setChecked(true);
			} else {
				checkingRadio.setChecked(true);
			}
			if (settings.getCoopParam14() == 1) {
			}
			// Tablets, or a form in the adapter's suppressTouch mode, get colored day spinners;
			// otherwise sized ones are used.
			ArrayAdapter smallspinner28 = (AppConfig2.isTablet) || (AutoPayListAdapter.suppressTouch) ? formHelper
					.createColoredSpinnerAdapter(dayOptions28, getActivity())
					: formHelper.createSizedSpinnerAdapter(dayOptions28, getActivity());

			ArrayAdapter smallspinner31 = (AppConfig2.isTablet)
					|| (AutoPayListAdapter.suppressTouch) ? formHelper
					.createColoredSpinnerAdapter(dayOptions31, getActivity()) : formHelper
					.createSizedSpinnerAdapter(dayOptions31, getActivity());
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService("layout_inflater");
			// In suppressTouch mode an empty list hides only its headings and list view; otherwise
			// the whole section is hidden.
			if (nonPrepayAccountList.size() > 0) {
				this.accountListView.setAdapter(new AutoPayListAdapter(
						nonPrepayAccountList, getActivity(), "EC", smallspinner28,
						inflater, Boolean.parseBoolean((String) profileMap
						.get("ECDueDateFlag")), smallspinner31));
			} else if (AutoPayListAdapter.suppressTouch) {
				headingsDueDateTable.setVisibility(View.GONE);
				headingsTable.setVisibility(View.GONE);
				headingsParam36Table.setVisibility(View.GONE);
				headingsParam36DueDateTable.setVisibility(View.GONE);
				accountListView.setVisibility(View.GONE);
			} else {
				accountLayout.setVisibility(View.GONE);
			}
			if (prepayAccountList.size() > 0) {
				prepayListView.setAdapter(new OneTimePaymentAdapter2(
						prepayAccountList, getActivity(), "EC", inflater));
			} else if (AutoPayListAdapter.suppressTouch) {
				prepayHeadingsTable.setVisibility(View.GONE);
				prepayListView.setVisibility(View.GONE);
			} else {
				prepayListLayout.setVisibility(View.GONE);
			}
			// Both lists are sized to their content inside the scrolling form, which also puts
			// every row on screen for the getChildAt reads in appendAccountsXml.
			AppUtils.fitListViewToContent(accountListView);
			AppUtils.fitListViewToContent(prepayListView);
			// The delete button is shown only when some account already has Auto-Pay.
			deleteButton.setVisibility(View.GONE);
			// Each regular account is visited. statusFlag 1 or 2 reveals the delete button, and
			// every other flag is skipped.
			if (nonPrepayAccountList.size() > 0) {
				Iterator accountIterator = nonPrepayAccountList.iterator();
				while (accountIterator.hasNext()) {
					HashMap acc = (HashMap) accountIterator.next();
					if ((Integer.parseInt((String) acc.get("statusFlag")) != 1)
							&& (Integer.parseInt((String) acc.get("statusFlag")) != 2)) {
						continue;
					}
					this.deleteButton.setVisibility(View.VISIBLE);
				}
			}
			if (prepayAccountList.size() > 0) {
				// A prepay account with a positive PrepayAmt also reveals the delete button.
				for (int i = 0; i < prepayAccountList.size(); i++) {
					HashMap acc = (HashMap) prepayAccountList.get(i);
					if (Double.parseDouble((String) acc.get("PrepayAmt")) > 0.0D) {
						this.deleteButton.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
		}
		firstNameField.requestFocus();
	}

	void hideSsnRows() {
		// When getCoopParam26() is 0, the identity rows are hidden. The matching validations are
		// skipped in that case too.
		if (settings.getCoopParam26() == 0) {
			dobRow.setVisibility(View.GONE);
			driverLicRow.setVisibility(View.GONE);
			driverLicStateRow.setVisibility(View.GONE);
			ssnRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects dobField in MM/DD/YYYY form; other text throws.
	 * One year is taken off when this year's birthday has not yet come.
	 */
	public boolean isOver16() {
		// Today's date is read into separate fields and copied into todayCalendar.
		GregorianCalendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String date[] = dobField.getText().toString().split("/");
		int mm = Integer.parseInt(date[0]);
		int dd = Integer.parseInt(date[1]);
		int yy = Integer.parseInt(date[2]);
		long age = 0L;
		// Only year, month and day are set on the reused calendars. The time of day stays as it
		// was, which can affect the after test when both dates fall on the same day.
		birthCalendar.set(yy, mm - 1, dd);
		todayCalendar.set(year, month, day);
		// A birth date in the future counts as age 0, which fails the 16-year rule.
		if (birthCalendar.after(todayCalendar)) {
			age = 0L;
		} else {
			int b = todayCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
			int bmo = todayCalendar.get(Calendar.MONTH);
			int bdd = birthCalendar.get(Calendar.MONTH);
			// The year difference drops by one when the birthday month is still ahead, or when it
			// is this month but the day is still ahead. For example, a difference of 16 with the
			// birthday next month gives 15 and fails.
			if (bdd > bmo) {
				b--;
			} else if (bmo == bdd) {
				int daym = todayCalendar.get(Calendar.DAY_OF_MONTH);
				if (birthCalendar.get(Calendar.DAY_OF_MONTH) > daym) {
					b--;
				}
			}
			age = b;
		}
		return age >= 16L;
	}

	/**
	 * Detects a masked SSN that the user edited only in part. It returns true when the last part
	 * was changed while the first parts are still masked, or when only one of the first two parts
	 * is masked. It also returns true when a mask no longer reads exactly "***" or "**".
	 */
	boolean isSsnIncomplete() {
		boolean isIncompleteSsn = false;
		String ssnField1 = ssn1Field.getText().toString();
		String ssnField2 = ssn2Field.getText().toString();
		String ssnField3 = ssn3Field.getText().toString();
		String profileSsn = (String) profileMap.get("ProfileSSN");
		// Applies only to the dashed form of the saved SSN, which is longer than ten characters,
		// for example "123-45-6789". Other saved forms never count as incomplete.
		if ((profileSsn != null) && (!profileSsn.trim().equals(""))
				&& (profileSsn.length() > 10)) {
			String ssnparts[] = profileSsn.split("-");
			String ssnpart1 = ssnparts[0];
			String ssnpart2 = ssnparts[1];
			String ssnpart3 = ssnparts[2];
			// Left untouched ("***", "**", "6789" against saved "6789"), the SSN passes.
			// Re-entered in full with no asterisks, it also passes. Typing "1111" in the last part
			// while the asterisks remain flags it.
			if ((ssnField1.contains("*")) || (ssnField2.contains("*"))
					|| (!ssnField3.equals(ssnpart3))) {
				if ((ssnField3.equals(ssnpart3) == false)
						&& ((ssnField1.contains("*")) || (ssnField2
								.contains("*")))
						|| ((ssnField3.equals(ssnpart3) == false) && (ssnField1
								.contains("*")))
						|| ((ssnField3.equals(ssnpart3) == false) && (ssnField2
								.contains("*")))
						|| (((ssnField1.contains("*") == false) && (ssnField2
								.contains("*"))) || ((ssnField1.contains("*")) && (ssnField2
								.contains("*") == false)))
						|| ((ssnField1.contains("*")) && (!ssnField1
								.equals("***")))
						|| ((ssnField2.contains("*")) && (!ssnField2
								.equals("**")))
						|| ((ssnField1.contains("*")) && (ssnField2
								.contains("*")) == false))
					isIncompleteSsn = true;
			}
		}
		return isIncompleteSsn;
	}

	/**
	 * Reports whether any form value differs from the loaded profile. A field is compared only
	 * when its saved value is non-empty, so filling a blank field does not count. Dashes are
	 * ignored in the saved zip, telephone and account type, and slashes in the birth date. It
	 * reads routingNumber, lastFourAccount and accountTypeCode, so populateFields and the start of
	 * validateAndSubmit must run first.
	 */
	boolean hasProfileChanges() {
		boolean isChanged = false;
		if (settings.getCoopParam26() != 0) {
			// With getCoopParam26() != 0 the comparison also covers birth date, driver's licence
			// number and licence state.
			if (((!((String) profileMap.get("firstName")).trim().equals("")) && (!((String) profileMap
					.get("firstName")).trim().equals(firstNameField.getText()
					.toString())))
					|| ((!((String) profileMap.get("lastName")).trim().equals("")) && (!((String) profileMap
							.get("lastName")).trim().equals(lastNameField
							.getText().toString())))
					|| ((!((String) profileMap.get("BirthDate")).trim()
							.equals("")) && (!((String) profileMap
							.get("BirthDate")).replace("/", "").trim()
							.equals(dobField.getText().toString()
									.replace("/", ""))))
					|| ((!((String) profileMap.get("DriverLicenceNumber"))
							.trim().equals("")) && (!((String) profileMap
							.get("DriverLicenceNumber")).trim().equals(
							driverLicField.getText().toString())))
					|| ((!((String) profileMap.get("DriverLicenceState")).trim()
							.equals("")) && (!((String) profileMap
							.get("DriverLicenceState")).trim().replace("-", "")
							.equals(driverLicStateSpinner.getSelectedItem()
									.toString())))
					|| ((!((String) profileMap.get("address1")).trim().equals("")) && (!((String) profileMap
							.get("address1")).trim().equals(addressField
							.getText().toString())))
					|| ((!((String) profileMap.get("city")).trim().equals("")) && (!((String) profileMap
							.get("city")).trim().equals(cityField.getText()
							.toString())))
					|| ((!((String) profileMap.get("state")).trim().equals("")) && (!((String) profileMap
							.get("state")).trim().equals(stateSpinner
							.getSelectedItem().toString())))
					|| ((!((String) profileMap.get("zip")).trim().equals("")) && (!((String) profileMap
							.get("zip")).replace("-", "")
							.trim()
							.equals(zipField.getText().toString()
									+ zip2Field.getText().toString())))
					|| ((!((String) profileMap.get("countryCode")).trim()
							.equals(""))
							&& (countrySpinner
									.getSelectedItemPosition() >= 0) && (!((String) profileMap
							.get("countryCode")).trim().equals(
							countryCodeValues[countrySpinner
									.getSelectedItemPosition()])))
					|| ((!((String) profileMap.get("bankRouting")).trim()
							.equals("")) && (!routingNumber
							.equals(routingField.getText().toString())))
					|| ((!((String) profileMap.get("bankAcctNumber")).trim()
							.equals(""))
							&& (((accountNumberField.getText().toString()
									.contains("*")) && (!lastFourAccount
									.equals(accountNumberField.getText()
											.toString().replace("*", "")))) || ((accountNumberField
							.getText().toString().contains("*") == false) && (!((String) profileMap
							.get("bankAcctNumber"))
							.trim()
							.equals(accountNumberField.getText().toString()
									.replace("*", ""))))))
					|| ((!((String) profileMap.get("telephone")).trim().equals("")) && (!((String) profileMap
							.get("telephone"))
							.replace("-", "")
							.trim()
							.equals(telephone1Field.getText().toString()
									+ telephone2Field.getText().toString() + telephone3Field
									.getText().toString())))
					|| ((!((String) profileMap.get("AccountType")).trim()
							.equals("")) && (!((String) profileMap
							.get("AccountType")).replace("-", "").trim()
							.equals(accountTypeCode))))
				isChanged = true;
		} else if (settings.getCoopParam26() == 0) {
			// Without the identity fields, this is the same comparison minus birth date and the
			// licence fields.
			if (((!((String) profileMap.get("firstName")).trim().equals("")) && (!((String) profileMap
					.get("firstName")).trim().equals(firstNameField.getText()
					.toString())))
					|| ((!((String) profileMap.get("lastName")).trim().equals("")) && (!((String) profileMap
							.get("lastName")).trim().equals(lastNameField
							.getText().toString())))
					|| ((!((String) profileMap.get("address1")).trim().equals("")) && (!((String) profileMap
							.get("address1")).trim().equals(addressField
							.getText().toString())))
					|| ((!((String) profileMap.get("city")).trim().equals("")) && (!((String) profileMap
							.get("city")).trim().equals(cityField.getText()
							.toString())))
					|| ((!((String) profileMap.get("state")).trim().equals("")) && (!((String) profileMap
							.get("state")).trim().equals(stateSpinner
							.getSelectedItem().toString())))
					|| ((!((String) profileMap.get("zip")).trim().equals("")) && (!((String) profileMap
							.get("zip")).replace("-", "")
							.trim()
							.equals(zipField.getText().toString()
									+ zip2Field.getText().toString())))
					|| ((!((String) profileMap.get("countryCode")).trim()
							.equals(""))
							&& (countrySpinner
									.getSelectedItemPosition() >= 0) && (!((String) profileMap
							.get("countryCode")).trim().equals(
							countryCodeValues[countrySpinner
									.getSelectedItemPosition()])))
					|| ((!((String) profileMap.get("bankRouting")).trim()
							.equals("")) && (!routingNumber
							.equals(routingField.getText().toString())))
					|| ((!((String) profileMap.get("bankAcctNumber")).trim()
							.equals(""))
							&& (((accountNumberField.getText().toString()
									.contains("*")) && (!lastFourAccount
									.equals(accountNumberField.getText()
											.toString().replace("*", "")))) || ((accountNumberField
							.getText().toString().contains("*") == false) && (!((String) profileMap
							.get("bankAcctNumber"))
							.trim()
							.equals(accountNumberField.getText().toString()
									.replace("*", ""))))))
					|| ((!((String) profileMap.get("telephone")).trim().equals("")) && (!((String) profileMap
							.get("telephone"))
							.replace("-", "")
							.trim()
							.equals(telephone1Field.getText().toString()
									+ telephone2Field.getText().toString() + telephone3Field
									.getText().toString())))
					|| ((!((String) profileMap.get("AccountType")).trim()
							.equals("")) && (!((String) profileMap
							.get("AccountType")).replace("-", "").trim()
							.equals(accountTypeCode))))
				isChanged = true;
		}
		return isChanged;
	}

	void initDefaults() {
	}

	/**
	 * Applies only when exactly one account is loaded and its statusFlag is 3. It then shows the
	 * message once and hides both action buttons, which leaves nothing to submit.
	 */
	void checkPaidByDraft() {
		try {
			if (accountList.size() == 1) {
				HashMap acc = (HashMap) accountList.get(0);
				if ((Integer.parseInt((String) acc.get("statusFlag")) == 3)
						&& (paidByDraft == false)) {
					dialogHelper.showMessageDialog(getActivity(),
							"Account " + (String) acc.get("account")
									+ " is paid by draft. AutoPay is not allowed.");
					submitButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					paidByDraft = true;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up every widget through getView(), which falls back to rootView, so this works before
	 * the fragment's view is attached. It shows one heading set and anchors the account list below
	 * it. It reads dueDateEnabled, so loadAutoPayData must run first.
	 */
	public void bindViews() {
		prepayListLayout = (RelativeLayout) getView().findViewById(
				R.id.ppmListLayout);
		accountLayout = (RelativeLayout) getView().findViewById(R.id.accLayout);
		accountListView = (ListView) getView().findViewById(
				R.id.accountinfoview);
		prepayListView = (ListView) getView().findViewById(R.id.ppmList);
		prepayHeadingsTable = (TableLayout) getView().findViewById(
				R.id.headingsPPM);
		// Tablet layouts use RelativeLayout headings, while other layouts use four TableLayouts.
		// Only the set matching the device is bound, and the other set's fields stay null.
		if (AppConfig2.isTablet) {
			headingsLayout = (RelativeLayout) getView().findViewById(
					R.id.headings);
			headingsParam36Layout = (RelativeLayout) getView().findViewById(
					R.id.headingsForParam36);
		} else {
			headingsTable = (TableLayout) getView().findViewById(
					R.id.headings);
			headingsDueDateTable = (TableLayout) getView().findViewById(
					R.id.headingsDD);
			headingsParam36Table = (TableLayout) getView().findViewById(
					R.id.headingsForParam36);
			headingsParam36DueDateTable = (TableLayout) getView().findViewById(
					R.id.headingsForParam36DD);
		}
		firstNameField = (EditText) getView().findViewById(R.id.firstname1);
		lastNameField = (EditText) getView().findViewById(R.id.lastname1);
		middleNameField = (EditText) getView().findViewById(R.id.middlename1);
		suffixSpinner = (Spinner) getView().findViewById(R.id.suffix1);
		dobField = (EditText) getView().findViewById(R.id.dob1);
		telephone1Field = (EditText) getView().findViewById(R.id.telephone1);
		telephone2Field = (EditText) getView().findViewById(R.id.telephone2);
		telephone3Field = (EditText) getView().findViewById(R.id.telephone3);
		companyField = (EditText) getView().findViewById(R.id.comapanyname1);
		emailField = (EditText) getView().findViewById(R.id.email1);
		driverLicField = (EditText) getView().findViewById(R.id.driverlic1);
		driverLicStateSpinner = (Spinner) getView().findViewById(
				R.id.driverlicstate1);
		ssn1Field = (EditText) getView().findViewById(R.id.ssn1);
		ssn2Field = (EditText) getView().findViewById(R.id.ssn2);
		ssn3Field = (EditText) getView().findViewById(R.id.ssn3);
		addressField = (EditText) getView().findViewById(R.id.address1);
		address2Field = (EditText) getView().findViewById(R.id.address2Val);
		cityField = (EditText) getView().findViewById(R.id.city1);
		stateSpinner = (Spinner) getView().findViewById(R.id.state1);
		zipField = (EditText) getView().findViewById(R.id.zip1);
		zip2Field = (EditText) getView().findViewById(R.id.zip2);
		countrySpinner = (Spinner) getView().findViewById(R.id.countrycode1);
		routingField = (EditText) getView().findViewById(R.id.bankrno1);
		accountNumberField = (EditText) getView()
				.findViewById(R.id.bankaccno1);
		checkingRadio = (RadioButton) getView().findViewById(R.id.checking);
		savingsRadio = (RadioButton) getView().findViewById(R.id.savings);
		endDateField = (EditText) getView().findViewById(R.id.endingdateval);
		datePickerButton = (Button) getView().findViewById(R.id.datepicker);
		endDatePickerButton = (Button) getView().findViewById(
				R.id.endingdatePicker);
		submitButton = (Button) getView().findViewById(R.id.submit);
		deleteButton = (Button) getView().findViewById(R.id.delete);
		dobRow = (TableRow) getView().findViewById(R.id.dob_lay);
		driverLicRow = (TableRow) getView().findViewById(R.id.driverlic_lay);
		driverLicStateRow = (TableRow) getView().findViewById(
				R.id.driverlicstate_lay);
		ssnRow = (TableRow) getView().findViewById(R.id.ssn_lay);
		try {
			telephone1Field.addTextChangedListener(new FieldAdvanceWatcher(
					telephone1Field, telephone2Field));
			telephone2Field.addTextChangedListener(new FieldAdvanceWatcher(
					telephone2Field, telephone3Field));
		} catch (Exception e) {
		}
		// Date of birth and end date cannot be typed; they change only through their picker
		// buttons.
		dobField.setEnabled(false);
		endDateField.setEnabled(false);
		// The heading shown depends on getCoopParam36() (no amount column when it is 1) and on
		// dueDateEnabled (an extra due-date column).
		if (settings.getCoopParam36() == 1) {
			if (AppConfig2.isTablet) {
				headingsLayout.setVisibility(View.GONE);
				headingsParam36Layout.setVisibility(View.VISIBLE);
			} else {
				if (dueDateEnabled) {
					headingsDueDateTable.setVisibility(View.GONE);
					headingsTable.setVisibility(View.GONE);
					headingsParam36Table.setVisibility(View.GONE);
					headingsParam36DueDateTable.setVisibility(View.VISIBLE);
				} else {
					headingsTable.setVisibility(View.GONE);
					headingsParam36Table.setVisibility(View.VISIBLE);
					headingsDueDateTable.setVisibility(View.GONE);
					headingsTable.setVisibility(View.GONE);
					headingsParam36DueDateTable.setVisibility(View.GONE);
				}
			}
			if (dueDateEnabled) {
				// BELOW ties the list's top to the visible heading, so the rows line up with its
				// columns.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36DD);
				accountListView.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				accountListView.setLayoutParams(layoutParams);
			}
		}else{
			if (AppConfig2.isTablet) {
				headingsLayout.setVisibility(View.VISIBLE);
				headingsParam36Layout.setVisibility(View.GONE);
			} else {
				if (dueDateEnabled) {
					headingsDueDateTable.setVisibility(View.VISIBLE);
					headingsTable.setVisibility(View.GONE);
					headingsParam36Table.setVisibility(View.GONE);
					headingsParam36DueDateTable.setVisibility(View.GONE);
				} else {
					headingsDueDateTable.setVisibility(View.GONE);
					headingsTable.setVisibility(View.VISIBLE);
					headingsParam36Table.setVisibility(View.GONE);
					headingsParam36DueDateTable.setVisibility(View.GONE);
				}
			}
			if (dueDateEnabled) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headingsDD);
				accountListView.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListView
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.BELOW, R.id.headings);
				accountListView.setLayoutParams(layoutParams);
			}
		}
		submitButton.setOnClickListener(new ECheckActionClickListener(this));
		endDatePickerButton
				.setOnClickListener(new ECheckStartDateClickListener(this));
		datePickerButton
				.setOnClickListener(new ECheckEndDateClickListener(this));
		deleteButton
				.setOnClickListener(new ECheckAltActionClickListener(this));
	}

	/**
	 * Builds the whole request in xmlBuffer: the account elements from appendAccountsXml, then the
	 * profile details. It stores the XML in requestParams under "inputData" and sets the method.
	 * It returns false only for an update in which no row is checked in either list and no other
	 * validation failed. When a row check failed it still returns true, which is why
	 * validateAndSubmit also tests validationFailed.
	 */
	boolean buildSubmitXml(boolean isUpdate, boolean isDelete) {
		boolean output = true;

		// A separator without a dash still yields its whole text as element 0. A null separator
		// throws out of this method.
		String mbrParts[] = memberSeparator.split("-");
		xmlBuffer = new StringBuffer();
		xmlBuffer.append("<data>");
		xmlBuffer.append("<Accounts>");
		// isUpdate is passed as isSubmit, so row validation and the added/removed lists happen
		// only for updates.
		appendAccountsXml(isUpdate);
		xmlBuffer.append("</Accounts>");
		xmlBuffer.append("<ECDetls>");
		xmlBuffer.append("<MemberNumber>" + mbrParts[0] + "</MemberNumber>");
		xmlBuffer.append("<FirstName><![CDATA["
				+ firstNameField.getText().toString() + "]]></FirstName>");
		xmlBuffer.append("<LastName><![CDATA["
				+ lastNameField.getText().toString() + "]]></LastName>");
		xmlBuffer.append("<MiddleName><![CDATA["
				+ middleNameField.getText().toString() + "]]></MiddleName>");
		xmlBuffer.append("<Suffix>" + suffixSpinner.getSelectedItem().toString()
				+ "</Suffix>");
		xmlBuffer.append("<CompanyName><![CDATA["
				+ companyField.getText().toString() + "]]></CompanyName>");
		// With no area code the number is sent as two dash-joined parts, for example "555-1234".
		if (telephone1Field.getText().toString().equals("")) {
			xmlBuffer.append("<TelePhone>"
					+ telephone2Field.getText().toString() + "-"
					+ telephone3Field.getText().toString() + "</TelePhone>");
		} else {
			xmlBuffer.append("<TelePhone>"
					+ telephone1Field.getText().toString() + "-"
					+ telephone2Field.getText().toString() + "-"
					+ telephone3Field.getText().toString() + "</TelePhone>");
		}
		xmlBuffer
				.append("<Email>" + emailField.getText().toString() + "</Email>");
		xmlBuffer.append("<Addr1><![CDATA[" + addressField.getText().toString()
				+ "]]></Addr1>");
		xmlBuffer.append("<Addr2><![CDATA["
				+ address2Field.getText().toString() + "]]></Addr2>");
		xmlBuffer.append("<City><![CDATA[" + cityField.getText().toString()
				+ "]]></City>");
		xmlBuffer.append("<State>" + stateSpinner.getSelectedItem().toString()
				+ "</State>");
		xmlBuffer.append("<zip>" + zipField.getText().toString()
				+ zip2Field.getText().toString() + "</zip>");
		// Display names map to codes: USA to US, Canada to CN, Mexico to MX.
		if (countrySpinner.getSelectedItem().toString().equals(""))
			xmlBuffer.append("<CountryCode> </CountryCode>");
		else if (countrySpinner.getSelectedItem().toString().equals("USA"))
			xmlBuffer.append("<CountryCode>US</CountryCode>");
		if (countrySpinner.getSelectedItem().toString().equals("Canada")) {
			xmlBuffer.append("<CountryCode>CN</CountryCode>");
		}
		if (countrySpinner.getSelectedItem().toString().equals("Mexico")) {
			xmlBuffer.append("<CountryCode>MX</CountryCode>");
		}
		xmlBuffer.append("<BankRouting>" + routingField.getText().toString()
				+ "</BankRouting>");
		// While the field still shows asterisks, the full saved number from profileMap is sent
		// instead of the masked text.
		if (accountNumberField.getText().toString().contains("*")) {
			xmlBuffer.append("<BankAcctNbr>"
					+ ((String) profileMap.get("bankAcctNumber")).toString()
					+ "</BankAcctNbr>");
		} else {
			xmlBuffer.append("<BankAcctNbr>"
					+ accountNumberField.getText().toString()
					+ "</BankAcctNbr>");
		}
		xmlBuffer.append("<IDNumber><![CDATA[" + driverLicField.getText().toString()
				+ "]]></IDNumber>");
		// With the licence row hidden, the saved licence state is sent back unchanged instead of
		// the spinner value.
		if (settings.getCoopParam26() == 0) {
			xmlBuffer.append("<IDState>"
					+ (String) profileMap.get("DriverLicenceState") + "</IDState>");
		} else {
			xmlBuffer.append("<IDState>"
					+ driverLicStateSpinner.getSelectedItem().toString()
					+ "</IDState>");
		}
		xmlBuffer.append("<BirthDate>" + dobField.getText().toString()
				+ "</BirthDate>");
		// Delete sends an empty SSN. Unmasked fields are joined with dashes, or left empty if the
		// first part is blank. A still-masked SSN sends formattedProfileSsn.
		if (isDelete) {
			xmlBuffer.append("<ProfileSSN></ProfileSSN>");
		} else if ((ssn1Field.getText().toString().contains("*") == false)
				&& (ssn2Field.getText().toString().contains("*") == false)) {
			if (!ssn1Field.getText().toString().equals("")) {
				xmlBuffer.append("<ProfileSSN>"
						+ ssn1Field.getText().toString()
						+ "-"
						+ ssn2Field.getText().toString()
						+ "-"
						+ ssn3Field.getText().toString()
						+ "</ProfileSSN>");
			} else {
				xmlBuffer.append("<ProfileSSN></ProfileSSN>");
			}
		} else {
			xmlBuffer.append("<ProfileSSN>" + formattedProfileSsn
					+ "</ProfileSSN>");
		}

		if (checkingRadio.isChecked()) {
			xmlBuffer.append("<AccountType>C</AccountType>");
		} else {
			xmlBuffer.append("<AccountType>S</AccountType>");
		}
		// An end date of MM/DD/YYYY or MM/DD/YY is sent as six digits MMDDYY, with a four-digit
		// year cut to its last two digits. A date without slashes is sent as typed.
		if (endDateField.getText().toString().contains("/")) {
			try {
				String enddateparts[] = endDateField.getText().toString()
						.split("/");
				if (enddateparts[2].length() == 2) {
					xmlBuffer.append("<EndDate>" + enddateparts[0]
							+ enddateparts[1] + enddateparts[2] + "</EndDate>");
				} else if (enddateparts[2].length() == 4) {
					xmlBuffer.append("<EndDate>" + enddateparts[0]
							+ enddateparts[1] + enddateparts[2].substring(2, 4)
							+ "</EndDate>");
				}
			} catch (Exception e) {
			}
		} else {
			xmlBuffer.append("<EndDate>"
					+ endDateField.getText().toString().replace("/", "")
					+ "</EndDate>");
		}
		xmlBuffer.append("<Parm36>" + settings.getCoopParam36() + "</Parm36>");
		if (oneTimeEnabled) {
			xmlBuffer.append("<OneTimeFlag>1</OneTimeFlag>");
		} else {
			xmlBuffer.append("<OneTimeFlag>0</OneTimeFlag>");
		}
		xmlBuffer.append("</ECDetls>");
		xmlBuffer.append("</data>");
		// The method is set only for update or delete. Otherwise the previous method stays.
		if (isUpdate) {
			requestParams.put("method", "UpdateAutoPayByType");
		} else if (isDelete) {
			requestParams.put("method", "DeleteAutoPayByType");
		}
		requestParams.put("payType", "EC");
		requestParams.put("inputData", xmlBuffer.toString());
		// Reads the arrays appendAccountsXml just filled. Any single true entry in either list
		// counts as a selection.
		boolean checked = false;
		for (boolean item : accountChecked) {
			if (item) {
				checked = true;
			}
		}
		boolean pChecked = false;
		for (boolean item : prepayChecked) {
			if (item) {
				pChecked = true;
			}
		}
		if ((!checked) && (!pChecked)) {
			if ((isUpdate) && (validationFailed == false)) {
				dialogHelper.showMessageDialog(getActivity(),
						"You must select at least one account for Auto-Pay.");

				output = false;
			}
		}
		return output;
	}

	/**
	 * Spreads the saved telephone over the area-code, exchange and line fields. An area code of
	 * "000" leaves the first field blank. Values of seven characters or fewer are ignored.
	 */
	public void splitTelephone() {
		String phoneno = (String) profileMap.get("telephone");
		if ((phoneno != null) && (!phoneno.trim().equals(""))) {
			int len = phoneno.length();
			try {
				if (len > 7) {
					// The twelve-character form is read at fixed offsets, as in "555-555-1234".
					if (phoneno.trim().length() == 12) {
						String areaCode = phoneno.substring(0, 3);
						if (!areaCode.equals("000")) {
							telephone1Field.setText(phoneno.substring(0, 3));
						}
						telephone2Field.setText(phoneno.substring(4, 7));
						telephone3Field.setText(phoneno.substring(8, 12));
					} else if (phoneno.trim().length() == 10) {
						String areaCode = phoneno.substring(0, 3);
						if (!areaCode.equals("000")) {
							telephone1Field.setText(phoneno.substring(0, 3));
						}
						telephone2Field.setText(phoneno.substring(3, 6));
						telephone3Field.setText(phoneno.substring(6, 10));
					} else {
						// Any other length is split on dashes, or else on spaces. Three parts fill
						// all fields; two parts fill only the exchange and line fields.
						String[] parts = null;
						if (phoneno.contains("-")) {
							parts = phoneno.split("-");
						} else if (phoneno.contains(" ")) {
							parts = phoneno.split(" ");
						}
						if (parts != null) {
							if (parts.length > 2) {
								if (parts[0].trim().equals("000")) {
									telephone1Field.setText("");
								} else {
									telephone1Field.setText(parts[0]);
								}
								telephone2Field.setText(parts[1]);
								telephone3Field.setText(parts[2]);
							} else if (parts.length > 1) {
								telephone2Field.setText(parts[0]);
								telephone3Field.setText(parts[1]);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Spreads the saved zip over the five-digit field and the extension field. Values shorter than
	 * five characters, counted before spaces and dashes are removed, are ignored.
	 */
	public void splitZip() {
		try {
			String zip = (String) profileMap.get("zip");
			if ((zip != null) && (!zip.trim().equals("")) && (zip.length() >= 5)) {
				zip = zip.replace(" ", "");
				zip = zip.replace("-", "");
				// This case needs ten characters left after spaces and dashes are removed, and it
				// skips the sixth character.
				if (zip.trim().length() == 10) {
					zipField.setText(zip.substring(0, 5));
					zip2Field.setText(zip.substring(6, 10));
				} else if ((zip.trim().length() <= 9)
						&& (zip.trim().length() > 5)) {
					zipField.setText(zip.substring(0, 5));
					zip2Field.setText(zip.substring(5, zip.trim().length()));
				} else {
					zipField.setText(zip);
				}
			}
		} catch (Exception e) {
		}
	}

	// Falls back to the inflated root while the fragment has no attached view yet.
	@Override
	public View getView() {
		View view = super.getView();
		return view != null ? view : rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a fragment flagged for reload closes any open progress dialog and, unless
		// fetchOnStart is false, clears accountList and fetches the profile again with
		// GetAutoPayDataByType.
		if (needsReload) {
			try {
				if ((progressDialog != null) && (progressDialog.isShowing()))
					progressDialog.dismiss();
			} catch (Exception e) {
			}
			if (fetchOnStart) {
				requestParams.put("method", "GetAutoPayDataByType");
				requestParams.put("payType", "EC");

				accountList = new ArrayList();
				new AutoPayLoadTask(this, getActivity(), requestParams)
						.execute(new Integer[] { Integer.valueOf(0) });
			}
		}
	}
}
