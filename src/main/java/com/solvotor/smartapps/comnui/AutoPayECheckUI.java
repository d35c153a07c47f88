/*
 * Shows and submits an Auto-Pay by e-check profile: the holder's personal details, bank routing
 * and account numbers, and which accounts are paid automatically or through prepay thresholds.
 * onCreate starts an AutoPayECheckTask with method GetAutoPayDataByType. loadAutoPayData splits
 * the returned XML into fieldValues and the autoPayItems and prepayItems lists, and
 * populateFields, fillPhone, fillZip, fillSsn and populateSpinners copy those values onto the
 * views. On submit or delete, validateAndSubmit checks the form in a fixed order, buildSubmitXml
 * and buildAccountXml turn the screen into a request document stored in intentExtras, and a
 * confirmation dialog hands control to listener classes. Each row's starting state lives in static
 * arrays on AutoPayListAdapter and OneTimePaymentAdapter2, and the added and removed account lists
 * are written into static fields on AutoPayTask.
 */
package com.solvotor.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.dashboard.AutoPayListAdapter;
import com.solvotor.smartapps.dashboard.OneTimePaymentAdapter2;
import com.solvotor.smartapps.tasks.AutoPayTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.FieldAdvanceWatcher;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fields this class uses but does not declare, such as sessionManager, intentExtras,
 * memberSeparator, accountPosition and preferenceStore, come from CountTimer. Several of them are
 * also copied into CountTimer's static fields so other code reads the same values.
 */
public class AutoPayECheckUI extends CountTimer {

	EditText bankAccountNumber;
	EditText routingNumber;
	Button datePickerButton;
	Button submitButton;

	EditText dob;
	EditText firstName;
	EditText lastName;
	EditText middleName;

	EditText phone1;
	EditText phone2;
	EditText phone3;

	EditText comapanyname;
	EditText email;
	
	Spinner stateSpinner;
	Spinner suffixSpinner;
	Spinner driverLicStateSpinner;
	Spinner countryCodeSpinner;

	RadioButton checkingRadio;
	RadioButton savingsRadio;

	EditText driverlic;
	EditText ssn1;
	EditText ssn2;
	EditText ssn3;
	EditText address1;
	EditText city;
	EditText zip1;
	EditText zip2;
   
	EditText endDate;
	EditText address2;
	Button deleteButton;
	
	Button endDatePickerButton;
	
	TableRow ssnRow;
	TableRow driverLicRow;
	LinearLayout dobValueLayout;
	
	TextView dobLabel;
	
	/**
	 * Profile values keyed by XML tag name, filled by loadAutoPayData. A tag whose lookup throws
	 * is stored as an empty string, which is why later code calls trim() on these values without
	 * null checks.
	 */
	HashMap fieldValues;
	ArrayList allAccounts;
	/**
	 * accountItems holds every listItem map from the response. autoPayItems and prepayItems are
	 * the split used by the two lists, and list positions match positions in these lists.
	 */
	ArrayList accountItems;
	ArrayList prepayItems;
	ArrayList autoPayItems;
	/**
	 * Recreated by each buildSubmitXml call. buildAccountXml appends into it, so its output only
	 * lands inside the Accounts element when called from there.
	 */
	StringBuffer xmlBuffer;
	
	/**
	 * Raw XML received in the autoPayData intent extra. loadAutoPayData reads every field and list
	 * item from it.
	 */
	public String autoPayData;
	
	/**
	 * Heading views for the account list. On tablets the four RelativeLayouts are bound, otherwise
	 * the two TableLayouts; bindViews shows one and anchors the list below it.
	 */
	RelativeLayout headingsLayout;
	RelativeLayout headingsParam36Layout;
	RelativeLayout headingsParam36DdLayout;
	RelativeLayout headingsDdLayout;
	TableLayout headingsTable;
	TableLayout headingsParam36Table;

	RelativeLayout accountListLayout;
	RelativeLayout prepayListLayout;
	
	/**
	 * buildAccountXml reads check boxes, dates and amounts back from these lists' child views, so
	 * the values on screen are the ones sent.
	 */
	ListView accountListView;
	ListView prepayListView;
	
	/**
	 * Lookup lists built by populateSpinners from the option arrays below. A stored value's index
	 * in them is the spinner position to select.
	 */
	ArrayList stateList;
	ArrayList countryCodeList;
	ArrayList suffixList;
	
	/**
	 * Position 0 is a blank entry meaning no selection, and validateAndSubmit rejects a position
	 * of 0 or less. The same array backs the state spinner, the license-state spinner and
	 * stateList.
	 */
	String[] stateOptionsValues = {" ", "AA","AB","AE","AK","AL","AP","AR","AS","AZ","BC","CA","CO","CT","DC","DE","FL","GA","GU","HI","IA","ID","IL","IN","KS","KY","LA","MA","MB","MD","ME","MI","MN","MO","MS","MT","NB","NC","ND","NE","NF","NH","NJ","NM","NS","NT","NV","NY","OH","OK","ON","OR","PA","PE","PQ","PR","RI","SC","SD","SK","TN","TX","UT","VA","VI","VT","WA","WI","WV","WY"};

	/**
	 * Parallel arrays: the name shown at a position maps to the code at the same position, e.g.
	 * position 2 shows Canada and stands for CN. populateSpinners and hasChangedFields both depend
	 * on this alignment.
	 */
	String[] countryOptionsValues = {" ", "USA", "Canada", "Mexico"};

	String[] countryCodeValuesArray = {" ", "US", "CN", "MX"};

	String[] suffixOptionsValues = {" ", "Jr", "Sr", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};

	/**
	 * Pay-day choices with a blank first entry, so position 0 means no day chosen. buildAccountXml
	 * sends that as an empty AutoPayDate. AutoPayListAdapter receives both the 28-day and the
	 * 31-day adapter.
	 */
	String[] dayOptions28 = {"","01", "02", "03", "04", "05", "06", "07", "08", "09",
						   "10", "11", "12", "13", "14",
						   "15", "16", "17", "18", "19", "20",
						   "21", "22", "23", "24", "25",
						   "26", "27", "28"};
	
	String[] dayOptions31 = {"","01", "02", "03", "04", "05", "06", "07", "08", "09",
						   "10", "11", "12", "13", "14",
						   "15", "16", "17", "18", "19", "20",
						   "21", "22", "23", "24", "25",
						   "26", "27","28", "29","30", "31"};
	
									   
	/**
	 * Current check state of each list row. buildAccountXml rebuilds both arrays on every submit
	 * and compares them with the load-time flags in AutoPayListAdapter.checkedFlags and
	 * OneTimePaymentAdapter2.checked.
	 */
	boolean[] accountChecked;
	boolean[] prepayChecked;
	

	/**
	 * When set, onResume requests the profile data again.
	 */
	boolean reloadOnResume = false;
	boolean autoPayPending = false;
	boolean prepayPending = false;
	/**
	 * Set by buildAccountXml on the first row error. validateAndSubmit and buildSubmitXml read it
	 * afterwards, so a row error suppresses both the confirmation dialog and the
	 * no-account-selected message.
	 */
	boolean validationFailed = false;
	
	/**
	 * Reused by isAtLeast16, which overwrites both with set() on each call.
	 */
	Calendar dob1 = Calendar.getInstance();
	Calendar today = Calendar.getInstance();
	
	/**
	 * Routing number as displayed; a ten-character stored value loses its first character here.
	 * hasChangedFields compares the field against this rather than against the stored value.
	 */
	String routingDisplay = "";
	/**
	 * Set by fillSsn to the stored SSN as three dash-joined parts, or to the raw stored value.
	 * buildSubmitXml sends it whenever either of the first two SSN fields still shows stars, so
	 * the stars never reach the request.
	 */
	String profileSsnMasked = "";
	/**
	 * Either C or S. It is set at the start of validateAndSubmit from the radio buttons, and
	 * hasChangedFields compares the stored AccountType with it, so it must be set before that
	 * call.
	 */
	String accountTypeCode = "";
	
	/**
	 * Parsed from ECPrePayFlag. Because it is static, it keeps the last loaded value across
	 * instances of this screen.
	 */
	static Boolean prePayEnabled = false;
	
	DialogHelper alertHelper;
	
	AppUtils helperUtils;
	
	/**
	 * Initial date for the picker: the parsed field text, or today.
	 */
	int pickerYear;
	int pickerMonth;
	int pickerDay;
	private DatePickerDialog datePickerDialog = null;
	
	/**
	 * Keeps checkDraftPaid from showing its message more than once per instance.
	 */
	boolean draftWarningShown = false;
	
	/**
	 * disconnectThreshold holds DiscThreshold negated, so a server value of -50 becomes 50, and
	 * prepay thresholds must exceed it. minAutoPayAmount is the lower bound for a prepay amount.
	 * Either one stays null when parsing fails, and the prepay comparisons then throw and end in
	 * buildAccountXml's invalid-amount message.
	 */
	Double disconnectThreshold;
	Double minAutoPayAmount;
	
	/**
	 * Read from the preference store's profile name in initPreferences.
	 */
	private String sessionKey;

	/**
	 * dueDateEnabled comes from ECDueDateFlag. When on, it changes the list headings, and ticking
	 * a row's due-date box counts in place of a pay day. oneTimeFlag is true when any listItem has
	 * OneTimeFlag true, and it is sent as OneTimeFlag.
	 */
	boolean dueDateEnabled = false;
	boolean oneTimeFlag = false;

	/**
	 * The account digits shown on screen: at most the last four when masking is on, otherwise the
	 * whole stored number. hasChangedFields compares the star-stripped field text with it.
	 */
	String maskedBankAccount;
	
	/** Which field the shared date picker fills: the ending date or the date of birth. */
	boolean endDatePickerActive = false;
	boolean dobPickerActive = false;
	/**
	 * Shared by every dialog that showDatePicker creates.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new AutoPayECheckDateListener(this);

	/**
	 * Opens a date picker preset to dateString in MM/dd/yyyy form. A null, empty or unparsable
	 * string falls back to today, and a parse error is only printed. Any picker still open is
	 * dismissed first, so only one exists at a time. The chosen date goes to dateSetListener, and
	 * any other exception is printed and the dialog is not shown.
	 */
	void showDatePicker(String dateString) {

		try {
			Calendar cal = Calendar.getInstance();

			if (dateString != null && dateString.length() > 0) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
					cal.setTime(sdf.parse(dateString));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			pickerYear = cal.get(Calendar.YEAR);
			pickerMonth = cal.get(Calendar.MONTH);
			pickerDay = cal.get(Calendar.DAY_OF_MONTH);

			if (datePickerDialog != null) {
				datePickerDialog.dismiss();
			}

			// On API level 24 exactly, the dialog is built with an explicit light Material alert
			// theme; every other version uses the default constructor and theme.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
				datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, dateSetListener,
						pickerYear, pickerMonth, pickerDay);
			} else {
				datePickerDialog = new DatePickerDialog(this, dateSetListener,
						pickerYear, pickerMonth, pickerDay);
			}
			datePickerDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Turns the prepay threshold into the form sent in PrepayThresholdAmt: a non-zero value is
	 * negated and then formatted with the shared amount format, so an entry of 75 goes out as -75
	 * in that format, while zero stays zero. If the input does not parse, the error is printed and
	 * the input is returned unchanged. The Throwable branch, for errors that are not Exceptions,
	 * returns an empty string.
	 */
	private String formatAmount(String amount) {
		try {
			Double d = Double.parseDouble(amount);

			// the threshold is sent as a negative amount
			if (d.doubleValue() != 0.0) {
				d = Double.valueOf(d.doubleValue() * -1);
			}

			DecimalFormat format = AppUtils.createAmountFormat();

			amount = format.format(d);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Throwable localThrowable2) {

			}
		} catch (Throwable t) {
			amount = "";
		}
		return amount;
	}

	/**
	 * Escapes markup characters through TextUtils.htmlEncode so the value can sit in element text.
	 * String.valueOf turns a null into the text null instead of throwing.
	 */
	private static String escapeXml(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Makes text safe to place between the CDATA start and end markers. Each ]]> in the value
	 * closes the section after ]] and opens a new one holding >. So a]]>b becomes
	 * a]]]]><![CDATA[>b, which parses back to the same text. A null becomes the text null.
	 */
	private static String cdata(String value) {
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * Handles both submit and delete. With validateFlag true it checks the whole profile and asks
	 * for confirmation using the server's AutoPayECMessage; with it false it checks only the
	 * e-mail and asks to confirm the delete. Checks run in a fixed order and stop at the first
	 * failure, which shows a message and focuses the field. The XML is built only after every
	 * field check passes. Any exception is swallowed, so no dialog appears.
	 */
	void validateAndSubmit(boolean validateFlag, boolean deleteFlag) {
		try {

			// Set before any check because hasChangedFields, reached further down, compares the
			// stored account type with this code.
			if (checkingRadio.isChecked()) {
				accountTypeCode = "C";
			} else {
				accountTypeCode = "S";
			}

			// Update request: validate the whole profile
			if (validateFlag) {
				if (firstName.getText().toString().trim().equals("")) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "First Name: The required field is empty.");
					firstName.requestFocus();
				} else if (lastName.getText().toString().trim().equals("")) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Last Name: The required field is empty.");
					lastName.requestFocus();
				} else if (sessionManager.getCoopParam26() != 0
						&& dob.getText().toString().trim().equals("")) {
					// Date of birth, driver's license and license state are required only when
					// coop parameter 26 is non-zero; hideRestrictedRows hides those rows when it
					// is zero.
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Date of Birth: The required field is empty.");
					dob.requestFocus();
				} else if (sessionManager.getCoopParam26() != 0 && !isAtLeast16()) {
					// isAtLeast16 parses the field text, so it runs only after the empty check
					// above has passed.
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Date of Birth: The customer must be at least 16 years of age.");
					dob.requestFocus();
				} else if ((phone1.getText().toString() + phone2.getText().toString()
						+ phone3.getText().toString()).toString().trim()
						.length() <= 0) {
					// The three phone parts are joined before the empty test, so any single filled
					// part passes it; isValidPhoneOrLocal then judges the parts together.
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Telephone: The required field is empty.");
					phone1.requestFocus();
				} else if (!helperUtils.isValidPhoneOrLocal(
						phone1.getText().toString(),
						phone2.getText().toString(),
						phone3.getText().toString())) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Telephone: Invalid Telephone Number.");
					phone1.requestFocus();
				} else if (this.email.getText().toString().trim().equals("")) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "E-Mail ID: The required field is empty.");
					this.email.requestFocus();
				} else if (!helperUtils.isValidEmail(this.email.getText().toString().trim())) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "E-Mail ID: Invalid e-mail address format.");
					this.email.requestFocus();
				} else if (sessionManager.getCoopParam26() != 0
						&& driverlic.getText().toString().trim().equals("")) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Driver's License: The required field is empty.");
					driverlic.requestFocus();
				} else if (sessionManager.getCoopParam26() != 0
						&& driverLicStateSpinner.getSelectedItemPosition() <= 0) {
					alertHelper.showMessageDialog(
							AutoPayECheckUI.this,
							"Driver's License State: The required field is empty.");
					driverLicStateSpinner.requestFocus();
				} else if (((ssn1.getText().toString() + ssn2.getText().toString()
						+ ssn3.getText().toString()).length() > 0)
						&& ((ssn1.getText().toString() + ssn2.getText().toString()
								+ ssn3.getText().toString()).trim().length() != 9)) {
					// SSN is optional: all-empty fields pass, but any entry must join to exactly
					// nine characters, such as 3 + 2 + 4. Only the length is tested here.
					alertHelper.showMessageDialog(
							AutoPayECheckUI.this,
							"SSN: Invalid SSN format, a nine digit number is required.");
					ssn1.requestFocus();
				} else if (ssnNeedsReentry()) {
					// ssnNeedsReentry rejects a mix of starred and edited parts, which could not
					// be sent as one SSN.
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "SSN: Re-enter complete SSN.");
					ssn1.requestFocus();
				} else if (address1.getText().toString().trim()
						.equals("")) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Address: The required field is empty.");
					address1.requestFocus();
				} else if (city.getText().toString().trim()
						.equals("")) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "City: The required field is empty.");
					city.requestFocus();
				} else if (stateSpinner
						.getSelectedItemPosition() <= 0) {
					// Position 0 of the state and country spinners is the blank entry, so a
					// position of 0 or less counts as empty.
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "State: The required field is empty.");
					stateSpinner.requestFocus();
				} else if (((zip1.getText().toString() == null) || (zip1
						.getText().toString().trim().equals("")))
						&& ((zip2.getText().toString() == null) || (zip2
								.getText().toString().trim()
								.equals("")))) {
					// Zip is reported as missing only when both parts are blank after trimming.
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Zip: The required field is empty.");
					zip1.requestFocus();
				} else if (((zip1.getText().toString() != null) && (!zip1.getText().equals("")))
						&& (((zip1.getText().toString().length() > 0)
								&& (zip1.getText().toString().length() != 5))
								|| (zip1.getText().toString().trim().equals("00000"))
								|| (((zip1.getText().toString().length() > 0)
										&& (zip1.getText().toString().trim().charAt(0) == '0'))
										&& (zip1.getText().toString().trim().charAt(1) == '0')
										&& (zip1.getText().toString().trim().charAt(2) == '0'))
								|| ((zip2.getText().toString().length() > 0)
										&& ((zip1.getText().toString() + zip2.getText().toString())
												.length() != 9)))) {

					// The five-digit part must be exactly five characters, must not be 00000 and
					// must not start with 000. A non-empty plus-four part must bring the joined
					// length to nine. So 12345, or 12345 with 6789, passes, while 1234 or 00012
					// fails.
					alertHelper.showMessageDialog(AutoPayECheckUI.this, "Zip: Invalid zip format.");
					zip1.requestFocus();
				} else if (countryCodeSpinner
						.getSelectedItemPosition() <= 0) {

					alertHelper.showMessageDialog(AutoPayECheckUI.this,
							"Country Code: The required field is empty.");
					countryCodeSpinner.requestFocus();
				} else if (routingNumber.getText().toString()
						.trim().equals("")) {

					alertHelper.showMessageDialog(AutoPayECheckUI.this,
							"Routing Number: The required field is empty.");
					routingNumber.requestFocus();
				} else if (routingNumber.getText().toString()
						.trim().length() < 9) {

					alertHelper.showMessageDialog(
							AutoPayECheckUI.this,
							"Routing Number: You must enter a 9 digit numeric value.");
					// Only the trimmed length is tested, so nine or more characters pass this
					// check.
					routingNumber.requestFocus();
				} else if (bankAccountNumber.getText()
						.toString().trim().equals("")) {

					alertHelper.showMessageDialog(AutoPayECheckUI.this,
							"Account Number: The required field is empty.");
					bankAccountNumber.requestFocus();
				} else if (bankAccountNumber.getText()
						.toString().trim().contains("*")
						&& hasChangedFields()) {

					// A number still showing stars is the masked stored account, which
					// buildSubmitXml swaps for the full stored number. That swap is allowed only
					// while no other profile value has changed; once hasChangedFields finds a
					// difference, the full number must be typed.
					alertHelper.showMessageDialog(AutoPayECheckUI.this,
							"Account Number: Please enter full Account Number.");
					bankAccountNumber.requestFocus();
				} else if (buildSubmitXml(validateFlag, deleteFlag)
						&& !validationFailed
						&& !intentExtras.get("method").equals("DeleteAutoPayByType")) {
					// buildSubmitXml both fills intentExtras and runs the account-row checks. The
					// confirmation appears only when it returned true, validationFailed is still
					// false and the stored method is not the delete call. The OK and Cancel
					// listeners receive this activity.
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
							AutoPayECheckUI.this);
					alertBuilder.setCancelable(false);
					alertBuilder.setMessage((String) fieldValues
							.get("AutoPayECMessage"));

					alertBuilder
					.setNeutralButton(
							"OK",
							new AutoPayECheckDialogYesListener(AutoPayECheckUI.this));
					alertBuilder
					.setNegativeButton(
							"Cancel",
							new AutoPayECheckDialogNoListener(AutoPayECheckUI.this));
					alertBuilder.show();
				}
			} else {
				// Delete request: only the e-mail is validated
				if (this.email.getText().toString().trim().equals("")) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this,
							"E-Mail ID: The required field is empty.");
					this.email.requestFocus();
				} else if (!helperUtils.isValidEmail(this.email.getText()
						.toString().trim())) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this,
							"E-Mail ID: Invalid e-mail address format.");
					this.email.requestFocus();
				} else if (buildSubmitXml(validateFlag, deleteFlag)) {
					// By now buildSubmitXml has stored the request with method DeleteAutoPayByType
					// and an empty ProfileSSN. With validateFlag false, the row checks and the
					// at-least-one-account check were skipped, but checked prepay rows were still
					// validated.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					alertDialogBuilder.setCancelable(false);

					alertDialogBuilder
					.setMessage("You are about to delete your Auto-Pay by E-check Profile. Do you want to do this?");

					alertDialogBuilder
					.setNeutralButton(
							"OK",
							new AutoPayECheckDialogOkListener(AutoPayECheckUI.this));
					alertDialogBuilder
					.setNegativeButton(
							"Cancel",
							new AutoPayECheckDialogCancelListener(AutoPayECheckUI.this));
					alertDialogBuilder.show();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Appends one Account element per list row into xmlBuffer, so it only makes sense between the
	 * Accounts tags that buildSubmitXml writes around it. It reads check boxes, pay days and
	 * amounts from the lists' child views and records each row in accountChecked and
	 * prepayChecked. When validateFlag is set, it fills AutoPayTask's added and removed lists by
	 * comparing with the load-time state. The first invalid row sets validationFailed and shows a
	 * message, and rows after it are not read.
	 */
	public void buildAccountXml(boolean validateFlag) {
		try {
			// The static change lists are replaced on every call, so they describe only the latest
			// submit attempt.
			AutoPayTask.addedAccounts = new ArrayList();
			AutoPayTask.removedAccounts = new ArrayList();

			validationFailed = false;

			try {
				// Each array is sized from its adapter's count. A list with no items gets an empty
				// array, so the OR loops in buildSubmitXml still run.
				if (autoPayItems.size() > 0) {
					accountChecked = new boolean[accountListView.getAdapter()
							.getCount()];
				} else {
					accountChecked = new boolean[0];
				}

				if (prepayItems.size() > 0) {
					prepayChecked = new boolean[prepayListView.getAdapter()
							.getCount()];
				} else {
					prepayChecked = new boolean[0];
				}
			} catch (Exception e) {
			}

			if (autoPayItems.size() > 0) {

				for (int cntr = 0; cntr < accountListView.getAdapter()
						.getCount(); cntr++) {
					EditText amtVal = null;

					View child = accountListView.getChildAt(cntr);

					Spinner datepick = (Spinner) child
							.findViewById(R.id.autopaydate);

					// With coop parameter 36 equal to 1, the row has no amount field, and the
					// amount is taken from the item's payAmt instead.
					if (sessionManager.getCoopParam36() != 1) {
						amtVal = (EditText) child
								.findViewById(R.id.maxamounttopay);
					}

					final CheckBox bcheck = (CheckBox) child.findViewById(R.id.bcheck);
					final CheckBox autoPayDateCheck; 

					// The due-date checkbox is looked up only when the due-date option is on.
					// Otherwise it stays null and DueDateFlag is sent as 0.
					if (dueDateEnabled) {
						autoPayDateCheck = (CheckBox) child.findViewById(R.id.Datecheck);
					}
					else {
						autoPayDateCheck = null;
					}

					HashMap testAccount = (HashMap) autoPayItems.get(cntr);

					if (testAccount.get("statusFlag") != null) {

						// Only rows with statusFlag below 3 are written; 3 is the value
						// checkDraftPaid reports as paid by draft. Those rows still take part in
						// the check-state recording below.
						if (Integer.parseInt((String) testAccount
								.get("statusFlag")) < 3) {

							xmlBuffer.append("<Account><MbrSep>"
									+ (String) testAccount.get("account")
									+ "</MbrSep>");

							// Position 0 is the blank day, sent as an empty AutoPayDate.
							if (datepick.getSelectedItemPosition() <= 0) {
								xmlBuffer
								.append("<AutoPayDate></AutoPayDate>");
							} else {
								xmlBuffer
								.append("<AutoPayDate>"
										+ datepick
										.getSelectedItem()
										.toString()
										+ "</AutoPayDate>");
							}

							if (sessionManager.getCoopParam36() != 1) {
								xmlBuffer
								.append("<AmountToPay>"
										+ escapeXml(amtVal.getText()
										.toString())
										+ "</AmountToPay>");
							} else {
								xmlBuffer.append("<AmountToPay>"
										+ (String) testAccount
										.get("payAmt")
										+ "</AmountToPay>");
							}

							xmlBuffer
							.append("<PrepayThresholdAmt></PrepayThresholdAmt>");

							xmlBuffer.append("<StatusFlag>"
									+ (String) testAccount
									.get("statusFlag")
									+ "</StatusFlag>");

							if (bcheck.isChecked()) {
								xmlBuffer.append("<isChecked>1</isChecked>");
								accountChecked[cntr] = true;
							} else {
								xmlBuffer.append("<isChecked>0</isChecked>");
								accountChecked[cntr] = false;
							}
							
							if (dueDateEnabled) {
								if (autoPayDateCheck != null && autoPayDateCheck.isChecked()) {
									xmlBuffer.append("<DueDateFlag>1</DueDateFlag>");
								}
								else {
									xmlBuffer.append("<DueDateFlag>0</DueDateFlag>");
								}
							}
							else {
								xmlBuffer.append("<DueDateFlag>0</DueDateFlag>");
							}

							xmlBuffer.append("</Account>");
						}
					}

					// Recorded again outside the status test, so rows that were not written still
					// take part in the added and removed comparison.
					if (bcheck.isChecked()) {
						accountChecked[cntr] = true;
					} else {
						accountChecked[cntr] = false;
					}

					// Row checks run only on update. Each failure shows one message, sets
					// validationFailed and breaks out of the loop, with this row's XML already
					// appended.
					try {
						if (validateFlag) {
							// An account with statusFlag 2 whose status text contains ppm, in any
							// letter case, is refused Auto-Pay.
							if ((Integer.parseInt((String) testAccount.get("statusFlag")) == 2)
									&& (((String) testAccount.get("status"))
											.toLowerCase(Locale.US)
											.contains("ppm"))) {
								alertHelper
								.showMessageDialog(AutoPayECheckUI.this,
										"AutoPay not allowed on this account. ");
								validationFailed = true;
								break;
							}

							// A checked row needs a pay day. With the due-date option on, a ticked
							// due-date box also satisfies this, as the next check shows.
							if ((bcheck.isChecked())
									&& (datepick.getSelectedItemPosition() <= 0)
									&& !dueDateEnabled) {
								alertHelper
								.showMessageDialog(AutoPayECheckUI.this,
										"You must select a pay date. ");

								validationFailed = true;
								break;
							}

							if (bcheck.isChecked()
									&& (datepick.getSelectedItemPosition() <= 0)
									&& dueDateEnabled
									&& autoPayDateCheck != null
									&& !autoPayDateCheck.isChecked()) {
								alertHelper.showMessageDialog(AutoPayECheckUI.this,
										"You must select a pay date. ");

								validationFailed = true;
								break;
							}
							
							if ((bcheck.isChecked())
									&& (Integer.parseInt((String) testAccount
											.get("CheckCode")) == 1)) {
								alertHelper
								.showMessageDialog(
										AutoPayECheckUI.this,
										"You cannot make E-Check payment for account "
												+ (String) testAccount.get("account")
												+ ".");

								validationFailed = true;
								break;
							}

							// A row that started checked (statusFlag 2 at load) and is now
							// unchecked goes to removedAccounts. One that started unchecked and is
							// now checked goes to addedAccounts. Unchanged rows go to neither
							// list.
							if ((AutoPayListAdapter.checkedFlags[cntr] != accountChecked[cntr])
									&& (AutoPayListAdapter.checkedFlags[cntr])
									&& (!accountChecked[cntr])) {
								AutoPayTask.removedAccounts
								.add(((String) testAccount.get("account")).toString());
							}

							if ((AutoPayListAdapter.checkedFlags[cntr] != accountChecked[cntr])
									&& (!AutoPayListAdapter.checkedFlags[cntr])
									&& (accountChecked[cntr])) {
								AutoPayTask.addedAccounts
								.add(((String) testAccount.get("account")).toString());
							}
						}
					} catch (Exception localException1) {
					}

				}
			}

			// Prepay rows are skipped entirely once an auto-pay row has failed. A checked prepay
			// row is validated before its XML is written, whether or not validateFlag is set. A
			// failure returns at once, so later rows are neither written nor recorded in
			// prepayChecked.
			if (prepayItems.size() > 0 && !validationFailed) {
				for (int ppmCntr = 0; ppmCntr < prepayListView.getAdapter()
						.getCount(); ppmCntr++) {
					View prepayChild = prepayListView.getChildAt(ppmCntr);

					final CheckBox bcheck = (CheckBox) prepayChild
							.findViewById(R.id.bcheck);

					final TextView accountno = (TextView) prepayChild
							.findViewById(R.id.accountno);

					final EditText onetimedateval = (EditText) prepayChild
							.findViewById(R.id.onetimedateval);
					final EditText maxamt = (EditText) prepayChild
							.findViewById(R.id.maxamounttopay);

					DecimalFormat amountFormat = AppUtils.createAmountFormat();

					HashMap testAccount = (HashMap) prepayItems.get(ppmCntr);
					
					if (bcheck.isChecked()) {
						if (onetimedateval.getText().toString().trim()
								.equals("")) {

							alertHelper
							.showMessageDialog(
									AutoPayECheckUI.this,
									"Prepay Threshold: The value cannot be empty.");
							validationFailed = true;

							return;
						} else if (Double
								.parseDouble((onetimedateval.getText()
										.toString().replaceAll(",", ""))
										.trim()) <= disconnectThreshold
										.doubleValue()) {
							// Commas are stripped before parsing, so 1,250.00 is read as 1250.0.
							// The threshold must be strictly above disconnectThreshold, which is
							// the negated DiscThreshold.
							alertHelper
							.showMessageDialog(
									AutoPayECheckUI.this,
									"Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ "
											+ amountFormat
											.format(disconnectThreshold)
											+ ").");
							validationFailed = true;

							return;
						} else if (Double
								.parseDouble((onetimedateval.getText()
										.toString().replaceAll(",", ""))
										.trim()) > 9999999.99) {
							alertHelper
							.showMessageDialog(
									AutoPayECheckUI.this,
									"Prepay Threshold: The value cannot be greater than 9,999,999.99.");
							validationFailed = true;

							return;
						}

						if (maxamt.getText().toString().trim().equals("")) {

							alertHelper
							.showMessageDialog(AutoPayECheckUI.this,
									"Prepay Amount: The value cannot be empty.");
							validationFailed = true;

							return;
						}
						// Only the exact text 0.00 is caught here; other spellings of zero, such
						// as 0, reach the minimum-amount checks below.
						if (maxamt.getText().toString().trim()
								.equals("0.00")) {

							alertHelper
							.showMessageDialog(
									AutoPayECheckUI.this,
									"Prepay Amount: The Prepay amount cannot be zero.");
							validationFailed = true;

							return;
						} else if (Double.parseDouble((maxamt.getText()
								.toString().replaceAll(",", "")).trim()) < minAutoPayAmount
								.doubleValue()) {
							// The amount must be at least minAutoPayAmount and at least the
							// account's PpmAvgBal. A PpmAvgBal that does not parse, or a null
							// minimum, throws and ends in the invalid-amount message at the
							// bottom.
							alertHelper
							.showMessageDialog(
									AutoPayECheckUI.this,
									"Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ "
											+ amountFormat
											.format(minAutoPayAmount)
											+ ").");
							validationFailed = true;

							return;
						} else if (Double
								.parseDouble(maxamt
										.getText()
										.toString()
										.replaceAll(",", "")
										.trim()) < Double
										.parseDouble((String) testAccount
												.get("PpmAvgBal"))) {
							alertHelper
							.showMessageDialog(
									AutoPayECheckUI.this,
									"Prepay Amount: The Prepay amount should be a minimum of $ "
											+ amountFormat
											.format(Double
													.parseDouble((String) testAccount
															.get("PpmAvgBal")))
															+ ".");

							validationFailed = true;

							return;
						} else if (Double
								.parseDouble((maxamt.getText().toString()
										.replaceAll(",", "")).trim()) > 9999999.99) {
							alertHelper
							.showMessageDialog(
									AutoPayECheckUI.this,
									"Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
							validationFailed = true;
							return;
						}
					}

					// A checked row is sent with isChecked 1 and its threshold negated through
					// formatAmount. A row that was enrolled at load but is now unchecked is still
					// sent, with isChecked 0 and an empty threshold. A row unchecked both now and
					// at load produces no element.
					if (bcheck.isChecked()) {
						xmlBuffer.append("<Account><MbrSep>"
								+ (String) testAccount.get("account")
								+ "</MbrSep>");
						xmlBuffer.append("<AutoPayDate></AutoPayDate>");
						xmlBuffer.append("<AmountToPay>"
								+ escapeXml(maxamt.getText().toString()
								.replaceAll(",", ""))
								+ "</AmountToPay>");

						xmlBuffer.append("<StatusFlag>"
								+ (String) testAccount.get("statusFlag")
								+ "</StatusFlag>");

						xmlBuffer.append("<isChecked>1</isChecked>");
						// An entered threshold of 1,000 becomes 1000, then -1000 in the amount
						// format, before escaping.
						xmlBuffer
						.append("<PrepayThresholdAmt>"
								+ escapeXml(formatAmount(onetimedateval
										.getText()
										.toString()
										.replaceAll(",",
												""))) + "</PrepayThresholdAmt>");
						xmlBuffer.append("<DueDateFlag>0</DueDateFlag>");
						
						xmlBuffer.append("</Account>");
					} else if (OneTimePaymentAdapter2.checked[ppmCntr]) {
						xmlBuffer.append("<Account><MbrSep>"
								+ (String) testAccount.get("account")
								+ "</MbrSep>");
						xmlBuffer.append("<AutoPayDate></AutoPayDate>");
						xmlBuffer.append("<AmountToPay>"
								+ escapeXml(maxamt.getText().toString()
								.replaceAll(",", ""))
								+ "</AmountToPay>");

						xmlBuffer.append("<StatusFlag>"
								+ (String) testAccount.get("statusFlag")
								+ "</StatusFlag>");

						xmlBuffer.append("<isChecked>0</isChecked>");

						xmlBuffer
						.append("<PrepayThresholdAmt></PrepayThresholdAmt>");

						xmlBuffer.append("<DueDateFlag>0</DueDateFlag>");
						
						xmlBuffer.append("</Account>");
					}

					if (bcheck.isChecked()) {
						prepayChecked[ppmCntr] = true;
					} else {
						prepayChecked[ppmCntr] = false;
					}

					// Same added and removed rule as the auto-pay rows, compared against
					// OneTimePaymentAdapter2.checked, which loadAutoPayData set from PrepayAmt
					// being above zero.
					if (validateFlag) {
						if ((OneTimePaymentAdapter2.checked[ppmCntr] != prepayChecked[ppmCntr])
								&& (OneTimePaymentAdapter2.checked[ppmCntr])
								&& (!prepayChecked[ppmCntr])) {

							AutoPayTask.removedAccounts
							.add(((String) testAccount.get("account")).toString());
						}

						if ((OneTimePaymentAdapter2.checked[ppmCntr] != prepayChecked[ppmCntr])
								&& (!OneTimePaymentAdapter2.checked[ppmCntr])
								&& (prepayChecked[ppmCntr])) {
							AutoPayTask.addedAccounts
							.add(((String) testAccount.get("account")).toString());
						}
					}

				}
			}
		} catch (Exception localException3) {
			// Any exception from the loops ends here, such as an amount that does not parse or a
			// null child view, and it marks the whole attempt as failed. The message is shown only
			// on update.
			validationFailed = true;
			if (validateFlag)
				alertHelper.showMessageDialog(AutoPayECheckUI.this,
						"Please enter valid amounts for the selected accounts.");
		}

	}

	/**
	 * Builds the whole request: a data element holding Accounts from buildAccountXml and ECDetls
	 * with the profile, stored in intentExtras under inputData together with the method name and
	 * payType EC. Free-text fields go into CDATA sections through cdata, other typed values go
	 * through escapeXml, and spinner values are written as they are. Returns false only on update
	 * when no auto-pay or prepay row is checked and no row error was reported; row errors are
	 * reported through validationFailed instead.
	 */
	boolean buildSubmitXml(boolean validateFlag, boolean deleteFlag) {
		boolean rtnVal = true;

		// MemberNumber is the part of the shared member separator before its first dash; a
		// separator without a dash is sent whole.
		String[] splitMbrsep = CountTimer.memberSeparator.split("-");

		// A fresh buffer on each call, so repeated submits do not pile up elements.
		xmlBuffer = new StringBuffer();

		xmlBuffer.append("<data>");
		xmlBuffer.append("<Accounts>");
		buildAccountXml(validateFlag);
		xmlBuffer.append("</Accounts>");
		xmlBuffer.append("<ECDetls>");
		xmlBuffer.append("<MemberNumber>" + splitMbrsep[0]
				+ "</MemberNumber>");
		xmlBuffer.append("<FirstName><![CDATA["
				+ cdata(this.firstName.getText().toString()) + "]]></FirstName>");
		xmlBuffer.append("<LastName><![CDATA["
				+ cdata(this.lastName.getText().toString()) + "]]></LastName>");
		xmlBuffer.append("<MiddleName><![CDATA["
				+ cdata(this.middleName.getText().toString())
				+ "]]></MiddleName>");
		xmlBuffer.append("<Suffix>"
				+ this.suffixSpinner.getSelectedItem().toString()
				+ "</Suffix>");
		xmlBuffer.append("<CompanyName><![CDATA["
				+ cdata(this.comapanyname.getText().toString())
				+ "]]></CompanyName>");
		// With no area code, the number is sent as exchange and line only, e.g. 456-7890;
		// otherwise all three parts are dash-joined.
		if (this.phone1.getText().toString().equals("")) {
			xmlBuffer.append("<TelePhone>"
					+ escapeXml(this.phone2.getText().toString()
					+ "-" + this.phone3.getText().toString())
					+ "</TelePhone>");
		} else {
			xmlBuffer.append("<TelePhone>"
					+ escapeXml(this.phone1.getText().toString()
					+ "-" + this.phone2.getText().toString()
					+ "-" + this.phone3.getText().toString())
					+ "</TelePhone>");
		}
		xmlBuffer.append("<Email>" + escapeXml(this.email.getText().toString())
				+ "</Email>");
		xmlBuffer.append("<Addr1><![CDATA["
				+ cdata(this.address1.getText().toString()) + "]]></Addr1>");

		xmlBuffer.append("<Addr2><![CDATA["
				+ cdata(this.address2.getText().toString())
				+ "]]></Addr2>");

		xmlBuffer.append("<City><![CDATA["
				+ cdata(this.city.getText().toString()) + "]]></City>");

		xmlBuffer.append("<State>"
				+ this.stateSpinner.getSelectedItem().toString()
				+ "</State>");

		xmlBuffer.append("<zip>" + escapeXml(this.zip1.getText().toString()
				+ this.zip2.getText().toString()) + "</zip>");

		// The spinner shows names, so each name is mapped to its code here. A selection matching
		// none of the three names adds no CountryCode element.
		if (this.countryCodeSpinner.getSelectedItem().toString()
				.equals("")) {
			xmlBuffer.append("<CountryCode> </CountryCode>");
		}

		if (this.countryCodeSpinner.getSelectedItem().toString()
				.equals("USA")) {
			xmlBuffer.append("<CountryCode>US</CountryCode>");
		}

		if (this.countryCodeSpinner.getSelectedItem().toString()
				.equals("Canada")) {
			xmlBuffer.append("<CountryCode>CN</CountryCode>");
		}

		if (this.countryCodeSpinner.getSelectedItem().toString()
				.equals("Mexico")) {
			xmlBuffer.append("<CountryCode>MX</CountryCode>");
		}

		xmlBuffer.append("<BankRouting>"
				+ escapeXml(this.routingNumber.getText().toString())
				+ "</BankRouting>");

		// a masked account number is replaced by the stored one
		if (this.bankAccountNumber.getText().toString().contains("*")) {

			xmlBuffer.append("<BankAcctNbr>"
					+ escapeXml(((String) this.fieldValues.get("bankAcctNumber"))
					.toString()) + "</BankAcctNbr>");

		} else {
			xmlBuffer.append("<BankAcctNbr>"
					+ escapeXml(this.bankAccountNumber.getText().toString())
					+ "</BankAcctNbr>");
		}

		xmlBuffer.append("<IDNumber><![CDATA[" + cdata(this.driverlic.getText().toString())
				+ "]]></IDNumber>");

		// When coop parameter 26 is 0, the license row is hidden, so the stored license state is
		// sent instead of the spinner's value.
		if (sessionManager.getCoopParam26() == 0) {
			xmlBuffer.append("<IDState>"
					+ escapeXml((String) this.fieldValues.get("DriverLicenceState"))
					+ "</IDState>");
		} else {
			xmlBuffer.append("<IDState>"
					+ this.driverLicStateSpinner.getSelectedItem()
					.toString() + "</IDState>");
		}

		xmlBuffer.append("<BirthDate>" + escapeXml(this.dob.getText().toString())
				+ "</BirthDate>");
		
		// SSN choice: empty on delete; the value kept by fillSsn when either of the first two
		// fields still shows stars; the three parts dash-joined when the first part has text;
		// empty otherwise.
		if (deleteFlag) {
			xmlBuffer.append("<ProfileSSN></ProfileSSN>");
		} else if ((this.ssn1.getText().toString().contains("*"))
				|| (this.ssn2.getText().toString().contains("*"))) {
			xmlBuffer.append("<ProfileSSN>" + escapeXml(this.profileSsnMasked)
					+ "</ProfileSSN>");
		} else if (!this.ssn1.getText().toString().equals("")) {
			xmlBuffer.append("<ProfileSSN>"
					+ escapeXml(this.ssn1.getText().toString() + "-"
					+ this.ssn2.getText().toString() + "-"
					+ this.ssn3.getText().toString())
					+ "</ProfileSSN>");
		} else {
			xmlBuffer.append("<ProfileSSN></ProfileSSN>");
		}

		if (this.checkingRadio.isChecked()) {
			xmlBuffer.append("<AccountType>C</AccountType>");
		} else {
			xmlBuffer.append("<AccountType>S</AccountType>");
		}

		// end date is sent as MMddyy
		if (endDate.getText().toString().contains("/")) {
			try {
				// Only a two- or four-digit year produces an EndDate. A four-digit year keeps its
				// last two digits, and the slashes are dropped, giving six characters. Any other
				// shape, or an index error, leaves EndDate out.
				String[] endDateParts = endDate.getText().toString().split("/");
				
				if (endDateParts[2].length() == 2) {
					xmlBuffer.append("<EndDate>" + escapeXml(endDateParts[0] + endDateParts[1] + endDateParts[2]) + "</EndDate>");
				}
				else if (endDateParts[2].length() == 4) {
					xmlBuffer.append("<EndDate>" + escapeXml(endDateParts[0] + endDateParts[1] + endDateParts[2].substring(2, 4)) + "</EndDate>");
				}
			}
			catch (Exception e) {
				
			}
		}
		else {
			// Text without a slash, such as an empty field, is sent as it is.
			xmlBuffer.append("<EndDate>" + escapeXml(endDate.getText().toString().replace("/", "")) + "</EndDate>");
		}
		
		xmlBuffer.append("<Parm36>" + sessionManager.getCoopParam36() + "</Parm36>");
		
		if (oneTimeFlag) {
			xmlBuffer.append("<OneTimeFlag>1</OneTimeFlag>");
		}
		else {
			xmlBuffer.append("<OneTimeFlag>0</OneTimeFlag>");
		}

		xmlBuffer.append("</ECDetls>");

		xmlBuffer.append("</data>");

		// validateFlag takes precedence when both flags are true. With both false, the method
		// already in the map is kept.
		if (validateFlag) {
			intentExtras.put("method", "UpdateAutoPayByType");
		} else if (deleteFlag) {
			intentExtras.put("method", "DeleteAutoPayByType");
		}

		intentExtras.put("payType", "EC");

		intentExtras.put("inputData", xmlBuffer.toString());

		// ORs every row's current check state, so a single checked row in either list is enough to
		// pass.
		boolean[] arrayOfBoolean = this.accountChecked;
		int j = arrayOfBoolean.length;
		boolean result = false;
		for (int i = 0; i < j; i++) {
			result = result || arrayOfBoolean[i];
		}

		boolean[] result1 = this.prepayChecked;
		int j1 = result1.length;
		boolean result2 = false;
		for (int i1 = 0; i1 < j1; i1++) {
			result2 = result2 || result1[i1];
		}

		if ((!result && !result2) && (validateFlag) && (!validationFailed)) {

			alertHelper.showMessageDialog(AutoPayECheckUI.this,
					"You must select at least one account for Auto-Pay.");

			rtnVal = false;
		}

		return rtnVal;
	}

	/**
	 * Looks up every view, wires phone auto-advance and the button listeners, and picks which list
	 * heading to show. The heading depends on coop parameter 36 and on dueDateEnabled, so that
	 * flag must already hold its loaded value for the matching heading to appear. The account list
	 * is then placed below the chosen heading with a RelativeLayout BELOW rule.
	 */
	public void bindViews() {
		
		firstName = (EditText) findViewById(R.id.firstname1);
		lastName = (EditText) findViewById(R.id.lastname1);
		middleName = (EditText) findViewById(R.id.middlename1);
		dob = (EditText) findViewById(R.id.dob1);
		phone1 = (EditText) findViewById(R.id.telephone1);
		phone2 = (EditText) findViewById(R.id.telephone2);
		phone3 = (EditText) findViewById(R.id.telephone3);
		comapanyname = (EditText) findViewById(R.id.comapanyname1);
		email = (EditText) findViewById(R.id.email1);
		driverlic = (EditText) findViewById(R.id.driverlic1);
		ssn1 = (EditText) findViewById(R.id.ssn1);
		ssn2 = (EditText) findViewById(R.id.ssn2);
		ssn3 = (EditText) findViewById(R.id.ssn3);
		address1 = (EditText) findViewById(R.id.address1);
		city = (EditText) findViewById(R.id.city1);
		zip1 = (EditText) findViewById(R.id.zip1);
		zip2 = (EditText) findViewById(R.id.zip2);
		bankAccountNumber = (EditText) findViewById(R.id.bankaccno1);
		routingNumber = (EditText) findViewById(R.id.bankrno1);
		endDate = (EditText) findViewById(R.id.endingdateval);
		address2 = (EditText) findViewById(R.id.address2Val);
		
		deleteButton = (Button) findViewById(R.id.delete);
		
		dobLabel = (TextView) findViewById(R.id.dob);
		ssnRow = (TableRow) findViewById(R.id.ssn_lay);
		driverLicRow = (TableRow) findViewById(R.id.driverlic_lay);
		dobValueLayout = (LinearLayout) findViewById(R.id.dob_val_lay);

		suffixSpinner = (Spinner) findViewById(R.id.suffix1);
		driverLicStateSpinner = (Spinner) findViewById(R.id.driverlicstate1);
		countryCodeSpinner = (Spinner) findViewById(R.id.countrycode1);
		stateSpinner = (Spinner) findViewById(R.id.state1);
		
		datePickerButton = (Button) findViewById(R.id.datepicker);
		endDatePickerButton = (Button) findViewById(R.id.endingdatePicker);
		
		checkingRadio = (RadioButton) findViewById(R.id.checking);
		savingsRadio = (RadioButton) findViewById(R.id.savings);
		
		try {
			// Each watcher is given the field it watches and the field that follows it; any
			// exception while attaching them is ignored.
			phone1.addTextChangedListener(new FieldAdvanceWatcher(
					phone1, phone2));
			phone2.addTextChangedListener(new FieldAdvanceWatcher(
					phone2, phone3));
		} catch (Exception e) {
		}

		prepayListLayout = (RelativeLayout) findViewById(R.id.ppmListLayout);

		accountListLayout = (RelativeLayout) findViewById(R.id.rellayout);
		accountListView = (ListView) findViewById(R.id.accountinfoview);

		
		prepayListView = (ListView) findViewById(R.id.ppmList);

		// Table Headings
		if (AppConfig2.isTablet) {
			headingsLayout = (RelativeLayout) findViewById(R.id.headings);
			headingsParam36Layout = (RelativeLayout) findViewById(R.id.headingsForParam36);
			headingsParam36DdLayout = (RelativeLayout) findViewById(R.id.headingsForParam36_DD);
			headingsDdLayout = (RelativeLayout) findViewById(R.id.headings_DD);
		}
		else {
			headingsTable = (TableLayout) findViewById(R.id.headings);
			headingsParam36Table = (TableLayout) findViewById(R.id.headingsForParam36);
		}

		// Date of birth and end date cannot be typed; their text is set in code, with picker
		// buttons wired at the end of this method.
		dob.setEnabled(false);
		endDate.setEnabled(false);

		if (sessionManager.getCoopParam36() == 1) {
			if (AppConfig2.isTablet) {
				if (dueDateEnabled) {
					headingsDdLayout.setVisibility(View.GONE);
					headingsLayout.setVisibility(View.GONE);
					headingsParam36Layout.setVisibility(View.GONE);
					headingsParam36DdLayout.setVisibility(View.VISIBLE);
				}
				else {
					headingsLayout.setVisibility(View.GONE);
					headingsParam36Layout.setVisibility(View.VISIBLE);
					headingsDdLayout.setVisibility(View.GONE);
					headingsParam36DdLayout.setVisibility(View.GONE);
				}
			}
			else {
				if (dueDateEnabled) {
					headingsDdLayout.setVisibility(View.GONE);
					headingsLayout.setVisibility(View.GONE);
					headingsParam36Layout.setVisibility(View.GONE);
					headingsParam36DdLayout.setVisibility(View.VISIBLE);
				}
				else {
					headingsLayout.setVisibility(View.GONE);
					headingsParam36Layout.setVisibility(View.VISIBLE);
					headingsDdLayout.setVisibility(View.GONE);
					headingsParam36DdLayout.setVisibility(View.GONE);
				}
			}
			// addRule replaces any earlier BELOW anchor on the same params, so the list follows
			// whichever heading was made visible.
			if (dueDateEnabled) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) 
						accountListView.getLayoutParams();

				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36_DD);
				accountListView.setLayoutParams(params);
			}
			else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) 
						accountListView.getLayoutParams();

				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				accountListView.setLayoutParams(params);
			}
		} else {
			if (AppConfig2.isTablet) {
				if (dueDateEnabled) {
					headingsDdLayout.setVisibility(View.VISIBLE);
					headingsLayout.setVisibility(View.GONE);
					headingsParam36Layout.setVisibility(View.GONE);
					headingsParam36DdLayout.setVisibility(View.GONE);
				}
				else {
					headingsDdLayout.setVisibility(View.GONE);
					headingsLayout.setVisibility(View.VISIBLE);
					headingsParam36Layout.setVisibility(View.GONE);
					headingsParam36DdLayout.setVisibility(View.GONE);
				}
			}
			else {
				if (dueDateEnabled) {
					headingsDdLayout.setVisibility(View.VISIBLE);
					headingsTable.setVisibility(View.GONE);
					headingsParam36Table.setVisibility(View.GONE);
					headingsParam36DdLayout.setVisibility(View.GONE);
				}
				else {
					headingsDdLayout.setVisibility(View.GONE);
					headingsTable.setVisibility(View.VISIBLE);
					headingsParam36Table.setVisibility(View.GONE);
					headingsParam36DdLayout.setVisibility(View.GONE);
				}
			}

			if (dueDateEnabled) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) 
						accountListView.getLayoutParams();

				params.addRule(RelativeLayout.BELOW, R.id.headings_DD);
				accountListView.setLayoutParams(params);
			}
			else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) 
						accountListView.getLayoutParams();

				params.addRule(RelativeLayout.BELOW, R.id.headings);
				accountListView.setLayoutParams(params);
			}
		}

		submitButton = (Button) findViewById(R.id.submit);
		// Submit, end-date, date-of-birth and delete buttons each get a listener object that holds
		// this activity.
		submitButton.setOnClickListener(new AutoPayECheckStartListener(AutoPayECheckUI.this));

		endDatePickerButton.setOnClickListener(new AutoPayECheckEndDateClickListener(this));
		datePickerButton.setOnClickListener(new AutoPayECheckDobClickListener(this));
		
		deleteButton.setOnClickListener(new AutoPayECheckCancelListener(AutoPayECheckUI.this));
	}

	/**
	 * Splits the stored telephone into the three phone fields. Twelve characters are read as 3-3-4
	 * with separators at positions 3 and 7, so 123-456-7890 gives 123, 456 and 7890. Ten
	 * characters are read as 3-3-4 with no separators. Other lengths over seven are split on
	 * dashes or else spaces: three parts fill all fields, two parts fill exchange and line, and
	 * with neither separator nothing is filled. An area code of 000 is left blank, and values of
	 * seven characters or fewer are ignored.
	 */
	public void fillPhone() {
		String phone = (String) this.fieldValues.get("telephone");

		if ((phone != null) && (!phone.trim().equals(""))) {
			int pLen = phone.length();
			try {
				if (pLen > 7) {
					if (phone.trim().length() == 12) {
						if (!phone.substring(0, 3).equals("000")) {
							this.phone1.setText(phone.substring(0, 3));
						}
						this.phone2.setText(phone.substring(4, 7));
						this.phone3.setText(phone.substring(8, 12));
					} else if (phone.trim().length() == 10) {
						if (!phone.substring(0, 3).equals("000")) {
							this.phone1.setText(phone.substring(0, 3));
						}
						this.phone2.setText(phone.substring(3, 6));
						this.phone3.setText(phone.substring(6, 10));
					} else {
						String[] phoneParts;
						if (phone.contains("-")) {
							phoneParts = phone.split("-");
						} else if (phone.contains(" ")) {
							phoneParts = phone.split(" ");
						} else {
							phoneParts = null;
						}

						if (phoneParts.length > 2) {
							if (phoneParts[0].trim().equals("000")) {
								this.phone1.setText("");
							} else {
								this.phone1.setText(phoneParts[0]);
							}

							this.phone2.setText(phoneParts[1]);
							this.phone3.setText(phoneParts[2]);
						} else if (phoneParts.length > 1) {
							this.phone2.setText(phoneParts[0]);
							this.phone3.setText(phoneParts[1]);
						}
					}
				}
			} catch (Exception localException) {
			}
		}
	}

	/**
	 * Spaces and dashes are removed first, so 12345-6789 becomes 123456789, nine characters, which
	 * the last branch splits into 12345 and 6789. Ten characters are split around the sixth, which
	 * is dropped. Five characters, or more than ten, go wholly into the first field. A missing
	 * value, or one shorter than five, leaves both fields untouched.
	 */
	public void fillZip() {
		try {
			String zip = (String) this.fieldValues.get("zip");
			if ((zip != null) && (!zip.trim().equals(""))
					&& (zip.length() >= 5)) {
				zip = zip.replace(" ", "").replace("-", "");
				if (zip.trim().length() == 10) {
					this.zip1.setText(zip.substring(0, 5));

					this.zip2.setText(zip.substring(6, 10));
				} else if ((zip.trim().length() > 9) || (zip.trim().length() <= 5)) {

					this.zip1.setText(zip);
				} else {
					this.zip1.setText(zip.substring(0, 5));
					this.zip2.setText(zip.substring(5, zip.trim().length()));
				}
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Fills the SSN fields from the stored ProfileSSN and hides the first two parts behind stars,
	 * keeping the real value in profileSsnMasked for buildSubmitXml. An all-zero value such as
	 * 000-00-0000 clears the fields. Nine characters split 3-2-4, and ten or more split on dashes.
	 * Anything else, including null or empty, is copied to profileSsnMasked as it is, and the
	 * fields are left unchanged.
	 */
	public void fillSsn() {
		try {
			String ssn = (String) this.fieldValues.get("ProfileSSN");

			if ((ssn != null)
					&& (!ssn.replace(" ", "").trim().equals(""))
					&& (ssn.replace("-", "").trim().matches("0+"))) {

				this.ssn1.setText("");
				this.ssn2.setText("");
				this.ssn3.setText("");
			} else if ((ssn != null)
					&& (!ssn.replace(" ", "").trim().equals(""))
					&& (ssn.length() == 9)) {

				this.ssn1.setText(ssn.substring(0, 3));
				this.ssn2.setText(ssn.substring(3, 5));
				this.ssn3.setText(ssn.substring(5, 9));

				// Example: 123456789 leaves the fields showing ***, ** and 6789, while
				// profileSsnMasked holds 123-45-6789.
				this.profileSsnMasked = ssn.substring(0, 3);

				this.profileSsnMasked += "-" + ssn.substring(3, 5);

				this.profileSsnMasked += "-" + ssn.substring(5, 9);

				this.ssn1.setText("***");
				this.ssn2.setText("**");
			} else if ((ssn != null) && (!ssn.trim().equals(""))
					&& (ssn.length() >= 10)) {

				String[] ssnParts = ssn.split("-");

				this.ssn1.setText(ssnParts[0]);
				this.ssn2.setText(ssnParts[1]);
				this.ssn3.setText(ssnParts[2]);

				this.profileSsnMasked = ssnParts[0];

				this.profileSsnMasked += "-" + ssnParts[1];

				this.profileSsnMasked += "-" + ssnParts[2];

				this.ssn1.setText("***");
				this.ssn2.setText("**");
			} else {
				this.profileSsnMasked = ((String) this.fieldValues
						.get("ProfileSSN"));
			}
		} catch (Exception ee) {
		}
	}

	/**
	 * Loads the fixed option arrays into the four spinners, using the colored adapter on tablets.
	 * It then selects each stored value by its index in the lookup lists built from the same
	 * arrays, so lookup positions and spinner positions agree. The country spinner shows names
	 * while its lookup list holds codes, which works only because the two arrays are parallel.
	 * Both state spinners share one adapter.
	 */
	public void populateSpinners() {
		try {
		
			stateList = new ArrayList();
			countryCodeList = new ArrayList();
			suffixList = new ArrayList();
			
			Collections.addAll(stateList, this.stateOptionsValues);
			Collections.addAll(countryCodeList, this.countryCodeValuesArray);
			Collections.addAll(suffixList, this.suffixOptionsValues);

			ArrayAdapter countryAdapter = null;
			
			ArrayAdapter suffixAdapter = null;
			
			ArrayAdapter stateAdapter = null;
			
			if (AppConfig2.isTablet) {
				countryAdapter = helperUtils.createColoredSpinnerAdapter(
						this.countryOptionsValues, this);
			} else {
				countryAdapter = helperUtils.createSpinnerAdapter(
						this.countryOptionsValues, this);
			}

			this.countryCodeSpinner.setAdapter(countryAdapter);
			
			if (AppConfig2.isTablet) {
				suffixAdapter = helperUtils.createColoredSpinnerAdapter(
						this.suffixOptionsValues, this);
			} else {
				suffixAdapter = helperUtils.createSpinnerAdapter(
						this.suffixOptionsValues, this);
			}

			this.suffixSpinner.setAdapter(suffixAdapter);

			if (AppConfig2.isTablet) {
				stateAdapter = helperUtils.createColoredSpinnerAdapter(
						this.stateOptionsValues, this);
			} else {
				stateAdapter = helperUtils.createSpinnerAdapter(
						this.stateOptionsValues, this);
			}
			
			this.driverLicStateSpinner.setAdapter(stateAdapter);
			this.stateSpinner.setAdapter(stateAdapter);
			
			this.driverLicStateSpinner.setSelection(stateList
					.indexOf(((String) this.fieldValues.get("DriverLicenceState"))
							.trim()));

			this.suffixSpinner.setSelection(suffixList
					.indexOf(((String) this.fieldValues.get("suffix"))
							.trim()));
			
			this.countryCodeSpinner.setSelection(countryCodeList
					.indexOf(((String) this.fieldValues.get("countryCode"))
							.trim()));
			stateSpinner.setSelection(stateList.indexOf(((String) this.fieldValues.get("state"))
							.trim()));

		} catch (Exception e) {
		}
	}

	/**
	 * Parses autoPayData into the state the rest of the screen uses. Each listed tag's trimmed
	 * text goes into fieldValues. The due-date and prepay flags, the disconnect threshold and the
	 * minimum amount are derived from those values, and the listItem maps become accountItems. It
	 * then records each row's starting check state in the adapters' static arrays, which
	 * buildAccountXml later compares against. fieldValues and helperUtils must already exist, as
	 * onCreate arranges.
	 */
	public void loadAutoPayData() {
		
		this.prepayItems = new ArrayList();
		this.autoPayItems = new ArrayList();
		
		try {
			String[] fields = {"ECDueDateFlag", "ECPrePayFlag", "MinAutoPayAmt", "DiscThreshold", "AutoPayECMessage",
					"CoopParamMD24", "SErrorCode", "HPErrorCode", "mbrSep", "firstName",
					"lastName", "middleName", "suffix", "companyName", "telephone", 
					"emailAddress", "address1", "address2", "city", "state", "zip", "countryCode", 
					"bankRouting", "bankAcctNumber", "DriverLicenceNumber", "DriverLicenceState", 
					"BirthDate", "ProfileSSN", "AccountType", "endDateMM", "endDateDD", "endDateYY", 
					"receiptEmail" };

			for (String somestring : fields) {
				try {
					this.fieldValues.put(somestring,
							helperUtils.getXmlText(this.autoPayData, somestring).trim());
				} catch (Exception e) {

					this.fieldValues.put(somestring, "");
				}
			}

			boolean blnVal = false;

			try {
				// parseBoolean gives true only for the text true in any letter case, so an empty
				// flag reads as false.
				blnVal = Boolean.parseBoolean((String) this.fieldValues.get("ECDueDateFlag"));
				dueDateEnabled = blnVal;

				blnVal = Boolean.parseBoolean((String) this.fieldValues.get("ECPrePayFlag"));
				prePayEnabled = blnVal;
			} catch (Exception localException2) {
			}
			
			try {
				// Stored negated: a DiscThreshold of -50 becomes 50 here. If parsing fails, the
				// field keeps its previous value.
				this.disconnectThreshold = Double.parseDouble((String) this.fieldValues
						.get("DiscThreshold"));
				this.disconnectThreshold = Double
						.valueOf(-this.disconnectThreshold.doubleValue());
			} catch (Exception localException3) {
			}
			
			try {
				this.minAutoPayAmount = Double.parseDouble((String) this.fieldValues
						.get("MinAutoPayAmt"));
			} catch (Exception localException3) {
			}
		
			try {
				accountItems = this.helperUtils.parseXmlMaps("listItem", "listItems", this.autoPayData);
			} catch (Exception e) {
				allAccounts = null;
				accountItems = null;
			}
			
			// Ends true if any item has OneTimeFlag true; the loop stops at the first such item.
			oneTimeFlag = false;
			
			for (int f=0;f<accountItems.size();f++) {
				
				oneTimeFlag = Boolean.parseBoolean((String) ((HashMap) accountItems.get(f)).
						get("OneTimeFlag"));
				
				if (oneTimeFlag) {
					break;
				}
			}
		} catch (Exception e) {
		}

		try {
			// with prepay enabled, PPM accounts are listed separately
			if (prePayEnabled) {
				String status = "";
				for (int f = 0; f < accountItems.size(); f++) {

					HashMap testAccount = (HashMap) accountItems.get(f);
					status = ((String) testAccount.get("status")).trim();

					// Matched case-sensitively on the trimmed status, unlike the lower-cased ppm
					// test in buildAccountXml.
					if (status.contains("PPM")) {
						try {
							prepayItems.add(testAccount);
						} catch (Exception e) {

						}
					} else {
						autoPayItems.add(testAccount);
					}
				}
			} else {
				// In this case both fields refer to the same list object.
				autoPayItems = accountItems;
			}
		} catch (Exception e) {
		}
		try {
			if (autoPayItems.size() > 0) {
				// A statusFlag of 2 counts as checked at load. A statusFlag that does not parse
				// throws and leaves the remaining entries false.
				AutoPayListAdapter.checkedFlags = new boolean[autoPayItems.size()];

				for (int i = 0; i < autoPayItems.size(); i++) {

					if (Integer.parseInt((String) ((HashMap) autoPayItems
							.get(i)).get("statusFlag")) == 2) {
						AutoPayListAdapter.checkedFlags[i] = true;
					} else {
						AutoPayListAdapter.checkedFlags[i] = false;
					}
				}
			}
		} catch (Exception localException13) {
		}

		try {
			if (prepayItems.size() > 0) {
				// A prepay row counts as enrolled at load when its PrepayAmt is above zero. A
				// PrepayAmt that does not parse throws and leaves the remaining entries false.
				OneTimePaymentAdapter2.checked = new boolean[prepayItems.size()];

				for (int i = 0; i < prepayItems.size(); i++) {
					if (Double.parseDouble((String) ((HashMap) prepayItems
							.get(i)).get("PrepayAmt")) > 0.0) {
						OneTimePaymentAdapter2.checked[i] = true;
					} else {
						OneTimePaymentAdapter2.checked[i] = false;
					}

				}
			}
		} catch (Exception localException14) {
		}
	}
	
	/**
	 * Sets up the screen and starts the first data load. The intent extras supply the member
	 * separator, account position and raw auto-pay XML. These are copied into CountTimer's static
	 * fields and into a new intentExtras map with method GetAutoPayDataByType and payType EC.
	 * initPreferences runs before the task starts, so CountTimer's static intentExtras already
	 * points at this map.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below version 3.0 the title bar is removed; requestWindowFeature must come before
		// setContentView.
		if (AppConfig2.osVersion < 3.0D) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.autopay_echeck);
		try {
			// Uncaught exceptions on this thread go to AutoPayECheckExceptionHandler; a
			// SecurityException while installing it is ignored.
			Thread.currentThread().setUncaughtExceptionHandler(
					new AutoPayECheckExceptionHandler(this));
		} catch (SecurityException localSecurityException) {
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			memberSeparator = extras.getString("mbrsep");
			accountPosition = extras.getInt("position");
			autoPayData = extras.getString("autoPayData");
		}
		CountTimer.memberSeparator = memberSeparator;
		CountTimer.accountPosition = accountPosition;
		
		intentExtras = new HashMap();
		
		intentExtras.put("mbrsep", memberSeparator);
		intentExtras.put("position", Integer.valueOf(accountPosition));
		intentExtras.put("payType", "EC");
		
		this.fieldValues = new HashMap();
		
		this.allAccounts = new ArrayList();
		this.accountItems = new ArrayList();
		
		this.helperUtils = new AppUtils(getApplicationContext());
		this.alertHelper = new DialogHelper();
		
		intentExtras.put("payType", "EC");
		intentExtras.put("method", "GetAutoPayDataByType");
		
		this.xmlBuffer = new StringBuffer();
		
		initPreferences();
		new AutoPayECheckTask(this, this, intentExtras).execute(new Integer[0]);
	}
	

	@Override
	public void onResume() {
		super.onResume();
	
		// Reloads only when reloadOnResume is set. The method is put back to GetAutoPayDataByType
		// because buildSubmitXml overwrites it with the update or delete call. accountItems is
		// emptied so the new response replaces the old rows.
		if (reloadOnResume) {
			
			intentExtras.put("method", "GetAutoPayDataByType");
			intentExtras.put("payType", "EC");
			
			this.accountItems = new ArrayList();
			
			new AutoPayECheckTask(this, this, intentExtras).execute(new Integer[] { Integer.valueOf(0) });
		}
	}

	/**
	 * Copies fieldValues onto the views and builds both list adapters. Each group of fields sits
	 * in its own try block, so one bad value does not stop the rest. It also decides Delete's
	 * visibility: shown when any auto-pay row has statusFlag 1 or 2, or any prepay row has
	 * PrepayAmt above zero, hidden otherwise. Must run after loadAutoPayData has filled
	 * fieldValues and the item lists.
	 */
	void populateFields() {
		
		try {
			firstName.setText((String) this.fieldValues.get("firstName"));
			lastName.setText((String) this.fieldValues.get("lastName"));
			middleName.setText((String) this.fieldValues.get("middleName"));

			try {
				// A birth date of 00/00/0000 is treated as none and leaves the field empty.
				if (this.fieldValues.get("BirthDate") != null &&
						!((String) this.fieldValues.get("BirthDate")).trim()
						.equals("00/00/0000")) {
					dob.setText((String) this.fieldValues.get("BirthDate"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				fillPhone();
				fillZip();
				fillSsn();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				this.comapanyname.setText((String) this.fieldValues.get("companyName"));
				this.email.setText((String) this.fieldValues.get("emailAddress"));
				this.driverlic.setText((String) this.fieldValues.get("DriverLicenceNumber"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The end date is shown with slashes only when all three stored parts are present;
				// buildSubmitXml later splits it back on those slashes.
				if (this.fieldValues.get("endDateMM") != null &&
						!((String) this.fieldValues.get("endDateMM")).trim()
						.equals("") && this.fieldValues.get("endDateDD") != null &&
								!((String) this.fieldValues.get("endDateDD")).trim()
								.equals("") && this.fieldValues.get("endDateYY") != null &&
										!((String) this.fieldValues.get("endDateYY")).trim()
										.equals("")) {
					this.endDate.setText((String) this.fieldValues.get("endDateMM") + "/" + 
							(String) this.fieldValues.get("endDateDD") + "/" + 
							(String) this.fieldValues.get("endDateYY"));
				}
			} catch (Exception e) {
				endDate.setText("");
			}
			
			try {
				address1.setText((String) this.fieldValues.get("address1"));
				address2.setText((String) this.fieldValues.get("address2"));
				city.setText((String) this.fieldValues.get("city"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// when masking is on, only the last four digits are shown
				if (sessionManager.getCoopParam14() == 1) {

					if (this.fieldValues.get("bankAcctNumber") != null &&
							!((String) this.fieldValues.get("bankAcctNumber")).trim()
							.equals("")) {
						
						String actNumber = ((String) this.fieldValues.get("bankAcctNumber")).trim().
								replace("*", "");
						
						// The number of visible digits is the stored number's length without
						// stars, capped at four, and that many characters are taken from the end
						// of the stored text. For example, 987654321 shows as ten stars followed
						// by 4321, and maskedBankAccount is 4321.
						int length = 4;
						
						if (actNumber.length() < 4) {
							length = actNumber.length();
						}
							
						this.maskedBankAccount = ((String) this.fieldValues.get("bankAcctNumber")).trim()
							.substring((((String) this.fieldValues.get("bankAcctNumber")).trim())
							.length() - length,
							((String) this.fieldValues.get("bankAcctNumber")).trim()
							.length());
						this.bankAccountNumber.setText("**********" + this.maskedBankAccount);
					
					} else {
						this.bankAccountNumber.setText("");
						this.maskedBankAccount = "";
					}
				} else {
					if (this.fieldValues.get("bankAcctNumber") != null &&
							!((String) this.fieldValues.get("bankAcctNumber")).trim()
							.equals("")) {
						// Without masking, the full number is shown and also kept in
						// maskedBankAccount for hasChangedFields.
						this.bankAccountNumber.setText((String) this.fieldValues.get("bankAcctNumber"));

						this.maskedBankAccount = ((String) this.fieldValues.get("bankAcctNumber")).trim();
					}
				} 
			} catch (Exception localException6) {
				localException6.printStackTrace();
			} 

			try {
				// A ten-character stored routing number loses its first character for display, so
				// 0123456789 shows as 123456789. Any other length is shown trimmed.
				if (this.fieldValues.get("bankRouting") != null
						&& !((String) this.fieldValues.get("bankRouting")).trim().equals("")
						&& ((String) this.fieldValues.get("bankRouting")).trim().length() == 10) {
					this.routingDisplay = ((String) this.fieldValues
							.get("bankRouting"))
							.trim().substring(1, 10);
				} else {
					this.routingDisplay = ((String) this.fieldValues
							.get("bankRouting"))
							.trim();
				}
			} catch (Exception exception5) {
				exception5.printStackTrace();
			}

			try {
				this.routingNumber.setText(this.routingDisplay);
				// Any AccountType containing S selects savings; everything else, including empty,
				// selects checking.
				if (((String) this.fieldValues.get("AccountType"))
						.contains("S")) {
					savingsRadio.setChecked(true);
				} else {
					checkingRadio.setChecked(true);
				}
			} catch (Exception localException7) {
				localException7.printStackTrace();
			}

			if (sessionManager.getCoopParam14() == 1) {
			} 
			// Both day adapters keep the blank first entry, so position 0 still means no day in
			// every row.
			ArrayAdapter dayAdapter28;
			ArrayAdapter dayAdapter31;
			
			if (AppConfig2.isTablet) {
				dayAdapter28 = this.helperUtils.createColoredSpinnerAdapter(dayOptions28, this);
			}
			else {
				dayAdapter28 = this.helperUtils.createSizedSpinnerAdapter(dayOptions28, this);
			}
			
			// The 31-day adapter also uses the colored style when AutoPayListAdapter.suppressTouch
			// is set.
			if (AppConfig2.isTablet || AutoPayListAdapter.suppressTouch) {
				dayAdapter31 = this.helperUtils.createColoredSpinnerAdapter(dayOptions31, this);
			}
			else {
				dayAdapter31 = this.helperUtils.createSizedSpinnerAdapter(dayOptions31, this);
			}
			
			LayoutInflater inflater = (LayoutInflater) 
					getSystemService(LAYOUT_INFLATER_SERVICE);	

	
			if (autoPayItems.size() > 0) {
				AutoPayListAdapter autoPayListAdapter = new AutoPayListAdapter(autoPayItems, this, "EC",
						dayAdapter28, inflater, Boolean.parseBoolean((String) fieldValues.get("ECDueDateFlag")), dayAdapter31);
				
				accountListView.setAdapter(autoPayListAdapter);

			} else {
				// An empty list hides its whole section, headings included.
				this.accountListLayout.setVisibility(View.GONE);
			}

			if (this.prepayItems.size() > 0) {
				OneTimePaymentAdapter2 ppmadapter = new OneTimePaymentAdapter2(
						this.prepayItems, this, "EC", inflater);
				this.prepayListView.setAdapter(ppmadapter);

			} else {
				this.prepayListLayout.setVisibility(View.GONE);
			}

			AppUtils.fitListViewToContent(accountListView);
			AppUtils.fitListViewToContent(prepayListView);

			deleteButton.setVisibility(View.GONE);
			
			// The continue skips rows whose statusFlag is neither 1 nor 2; inside these loops the
			// button is only ever made visible, never hidden again.
			if (autoPayItems.size() > 0) {
				for (HashMap hMap : (ArrayList<HashMap>) autoPayItems) {
	
					if ((Integer.parseInt((String) hMap.get("statusFlag")) != 1) && 
							(Integer.parseInt((String) hMap.get("statusFlag")) != 2)) {
						continue;
					}
	
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
			
			if (this.prepayItems.size() > 0) {
	
				for (int i = 0; i < this.prepayItems.size(); i++) {
	
					if (Double.parseDouble((String) ((HashMap) 
							this.prepayItems.get(i))
							.get("PrepayAmt")) > 0.0D) {
						deleteButton.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception localException8) {
			localException8.printStackTrace();
		}
	}

	/**
	 * When coop parameter 26 is 0, hides the SSN, driver's license and date-of-birth rows.
	 * validateAndSubmit skips the date-of-birth and license checks in that case, and
	 * hasChangedFields drops those fields from its comparison.
	 */
	void hideRestrictedRows() {
		if (sessionManager.getCoopParam26() == 0) {
			this.ssnRow.setVisibility(View.GONE);
			this.driverLicRow.setVisibility(View.GONE);
			this.dobLabel.setVisibility(View.GONE);
			this.dobValueLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Computes whole years between the MM/dd/yyyy text in the birth-date field and today: the year
	 * difference, minus one when this year's birthday has not come yet. A birth date after today
	 * counts as age 0. Example: born on the 20th of the current month sixteen years ago, with
	 * today the 19th, gives 16 - 1 = 15, so false. Text that is not three slash-separated numbers
	 * throws, and validateAndSubmit's catch swallows it.
	 */
	public boolean isAtLeast16() {
		Calendar currCal = new GregorianCalendar();
		
		int currMonth = currCal.get(Calendar.MONTH);
		int currYear = currCal.get(Calendar.YEAR);
		int currDay = currCal.get(Calendar.DAY_OF_MONTH);
		
		String[] dateParts = this.dob.getText().toString().split("/");
		
		int month = Integer.parseInt(dateParts[0]);
		int day = Integer.parseInt(dateParts[1]);
		int year = Integer.parseInt(dateParts[2]);
	
		// both dates use the 0-based Calendar month, so a day such as the 31st does not roll over
		this.dob1.set(year, month - 1, day);
		this.today.set(currYear, currMonth, currDay);
		
		long ageInYears;

		if (this.dob1.after(this.today)) {
			ageInYears = 0L;
		} else {

			ageInYears = today.get(Calendar.YEAR)
					- this.dob1.get(Calendar.YEAR);
			int curr = this.today.get(Calendar.MONTH);

			int bday = this.dob1.get(Calendar.MONTH);

			// A later birth month, or the same month with a later day, means the birthday is still
			// ahead this year.
			if (bday > curr) {
				ageInYears--;
			} else if (curr == bday) {
				int currdate = this.today.get(Calendar.DAY_OF_MONTH);
				if (dob1.get(Calendar.DAY_OF_MONTH) > currdate) {
					ageInYears--;
				}
			}
		}

		
		if (ageInYears < 16L) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Acts only when the stored ProfileSSN is longer than ten characters, such as a dashed
	 * 123-45-6789; otherwise it returns false. It returns true when the screen mixes masked and
	 * edited parts. That covers a changed last part while either of the first two still holds
	 * stars, only one of the first two masked, or a masked part whose stars were partly edited,
	 * such as 1**. Untouched masked parts, or a fully retyped SSN, return false.
	 */
	boolean ssnNeedsReentry() {
		String ssnPart1 = this.ssn1.getText().toString();
		String ssnPart2 = this.ssn2.getText().toString();
		String ssnPart3 = this.ssn3.getText().toString();

		String ssn = (String) this.fieldValues.get("ProfileSSN");

		if ((ssn != null) && (!ssn.trim().equals("")) && (ssn.length() > 10)) {
			String[] ssnParts = ssn.split("-");

			String origSsn1 = ssnParts[0];
			String origSsn2 = ssnParts[1];
			String origSsn3 = ssnParts[2];

			if ((ssnPart1.contains("*")) || (ssnPart2.contains("*"))
					|| (!ssnPart3.equals(origSsn3))) {
				if ((!ssnPart3.equals(origSsn3)) && ((ssnPart1.contains("*")) || (ssnPart2.contains("*")))) {
					return true;
				}
				if (!ssnPart3.equals(origSsn3) && (ssnPart1.contains("*"))) {

					return true;
				}

				if (!ssnPart3.equals(origSsn3) && (ssnPart2.contains("*"))) {

					return true;
				}

				if ((!ssnPart1.contains("*")) && (ssnPart2.contains("*"))) {
					return true;
				}

				if ((ssnPart1.contains("*")) && (!ssnPart2.contains("*"))) {
					return true;
				}

				if ((ssnPart1.contains("*")) && 
						(!ssnPart1.equals("***"))) {

					return true;
				}

				if ((ssnPart2.contains("*")) && 
						(!ssnPart2.equals("**"))) {

					return true;
				}

				if ((ssnPart1.contains("*")) && (!ssnPart2.contains("*"))) {
					return true;
				}
			}
		}
		return false;
	}

	// true when a stored profile value differs from what is on screen
	boolean hasChangedFields() {
		// Two branches chosen by coop parameter 26; when it is non-zero, birth date, license
		// number and license state are also compared. A stored value that is empty never counts as
		// changed. Values are normalized per field: slashes are removed from the birth date, and
		// dashes from zip, telephone, license state and account type. The country is compared
		// through the code at the spinner's position, routing against routingDisplay, and a
		// starred account number against maskedBankAccount. accountTypeCode must already be set.
		if ((sessionManager.getCoopParam26() != 0)
				&& (((!((String) this.fieldValues.get("firstName")).trim().equals(""))
						&& (!((String) this.fieldValues.get("firstName")).trim().equals(firstName.getText().toString())))
				|| ((!((String) this.fieldValues.get("lastName")).trim().equals(""))
						&& (!((String) this.fieldValues.get("lastName")).trim().equals(lastName.getText().toString())))
				|| ((!((String) this.fieldValues.get("BirthDate")).trim().equals(""))
						&& (!((String) this.fieldValues.get("BirthDate")).replace("/", "").trim()
								.equals(this.dob.getText().toString().replace("/", ""))))
				|| ((!((String) this.fieldValues.get("DriverLicenceNumber")).trim().equals(""))
						&& (!((String) this.fieldValues.get("DriverLicenceNumber")).trim()
								.equals(this.driverlic.getText().toString())))
				|| ((!((String) this.fieldValues.get("DriverLicenceState")).trim().equals(""))
						&& (!((String) this.fieldValues.get("DriverLicenceState")).trim().replace("-", "")
								.equals(this.driverLicStateSpinner.getSelectedItem().toString())))
				|| ((!((String) this.fieldValues.get("address1")).trim().equals(""))
						&& (!((String) this.fieldValues.get("address1")).trim()
								.equals(this.address1.getText().toString())))
				|| ((!((String) this.fieldValues.get("city")).trim().equals(""))
						&& (!((String) this.fieldValues.get("city")).trim().equals(this.city.getText().toString())))
				|| ((!((String) this.fieldValues.get("state")).trim().equals(""))
						&& (!((String) this.fieldValues.get("state")).trim()
								.equals(this.stateSpinner.getSelectedItem().toString())))
				|| ((!((String) this.fieldValues.get("zip")).trim().equals(""))
						&& (!((String) this.fieldValues.get("zip")).replace("-", "").trim()
								.equals(this.zip1.getText().toString() + this.zip2.getText().toString())))
				|| ((!((String) this.fieldValues.get("countryCode")).trim().equals(""))
						&& (this.countryCodeSpinner.getSelectedItemPosition() >= 0)
						&& (!((String) this.fieldValues.get("countryCode")).trim()
								.equals(this.countryCodeValuesArray[this.countryCodeSpinner.getSelectedItemPosition()])))
				|| ((!((String) this.fieldValues.get("bankRouting")).trim().equals(""))
						&& (!this.routingDisplay.equals(this.routingNumber.getText().toString())))
				|| ((!((String) this.fieldValues.get("bankAcctNumber")).trim().equals(""))
						&& (((this.bankAccountNumber.getText().toString().contains("*"))
								&& (!this.maskedBankAccount
										.equals(this.bankAccountNumber.getText().toString().replace("*", ""))))
								|| ((!this.bankAccountNumber.getText().toString().contains("*"))
										&& (!((String) this.fieldValues.get("bankAcctNumber")).trim()
												.equals(this.bankAccountNumber.getText().toString().replace("*", ""))))))
				|| ((!((String) this.fieldValues.get("telephone")).trim().equals(""))
						&& (!((String) this.fieldValues.get("telephone")).replace("-", "").trim()
								.equals(this.phone1.getText().toString() + this.phone2.getText().toString()
										+ this.phone3.getText().toString())))
				|| ((!((String) this.fieldValues.get("AccountType")).trim().equals(""))
						&& (!((String) this.fieldValues.get("AccountType")).replace("-", "").trim()
								.equals(this.accountTypeCode))))) {
			return true;
		}

		if ((sessionManager.getCoopParam26() == 0)
				&& (((!((String) this.fieldValues.get("firstName")).trim().equals(""))
						&& (!((String) this.fieldValues.get("firstName")).trim().equals(firstName.getText().toString())))
				|| ((!((String) this.fieldValues.get("lastName")).trim().equals(""))
						&& (!((String) this.fieldValues.get("lastName")).trim().equals(lastName.getText().toString())))
				|| ((!((String) this.fieldValues.get("address1")).trim().equals(""))
						&& (!((String) this.fieldValues.get("address1")).trim()
								.equals(this.address1.getText().toString())))
				|| ((!((String) this.fieldValues.get("city")).trim().equals(""))
						&& (!((String) this.fieldValues.get("city")).trim().equals(city.getText().toString())))
				|| ((!((String) this.fieldValues.get("state")).trim().equals(""))
						&& (!((String) this.fieldValues.get("state")).trim()
								.equals(stateSpinner.getSelectedItem().toString())))
				|| ((!((String) this.fieldValues.get("zip")).trim().equals(""))
						&& (!((String) this.fieldValues.get("zip")).replace("-", "").trim()
								.equals(this.zip1.getText().toString() + zip2.getText().toString())))
				|| ((!((String) this.fieldValues.get("countryCode")).trim().equals(""))
						&& (this.countryCodeSpinner.getSelectedItemPosition() >= 0)
						&& (!((String) this.fieldValues.get("countryCode")).trim()
								.equals(this.countryCodeValuesArray[this.countryCodeSpinner.getSelectedItemPosition()])))
				|| ((!((String) this.fieldValues.get("bankRouting")).trim().equals(""))
						&& (!this.routingDisplay.equals(this.routingNumber.getText().toString())))
				|| ((!((String) this.fieldValues.get("bankAcctNumber")).trim().equals(""))
						&& (((this.bankAccountNumber.getText().toString().contains("*"))
								&& (!this.maskedBankAccount
										.equals(this.bankAccountNumber.getText().toString().replace("*", ""))))
								|| ((!this.bankAccountNumber.getText().toString().contains("*"))
										&& (!((String) this.fieldValues.get("bankAcctNumber")).trim()
												.equals(this.bankAccountNumber.getText().toString().replace("*", ""))))))
				|| ((!((String) this.fieldValues.get("telephone")).trim().equals(""))
						&& (!((String) this.fieldValues.get("telephone")).replace("-", "").trim()
								.equals(this.phone1.getText().toString() + this.phone2.getText().toString()
										+ this.phone3.getText().toString())))
				|| ((!((String) this.fieldValues.get("AccountType")).trim().equals(""))
						&& (!((String) this.fieldValues.get("AccountType")).replace("-", "").trim()
								.equals(this.accountTypeCode))))) {
			return true;
		}

		return false;
	}

	/**
	 * Loads the default shared preferences, the stored locations and the profile name. It then
	 * publishes sharedPreferences, locationsData and this screen's intentExtras to CountTimer's
	 * static fields, and stored locations also become AppConfig2.userId. onCreate calls it after
	 * creating intentExtras, so the static field points at the live map. Any exception is ignored.
	 */
	void initPreferences() {
		try {
			this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

			locationsData = preferenceStore.getPrefLocations();
			sessionKey = preferenceStore.getProfileName();
			
			if (locationsData != null) {

				AppConfig2.userId = locationsData;

				// With stored locations the offline flag keeps its current value; without them it
				// is forced on.
				if (AppConfig2.offlineMode) {
					AppConfig2.offlineMode = true;
				} else {
					AppConfig2.offlineMode = false;
				}
			} else {
				AppConfig2.offlineMode = true;
			}

			CountTimer.intentExtras = intentExtras;

			CountTimer.sharedPreferences = this.sharedPreferences;
			CountTimer.locationsData = locationsData;
		} catch (Exception localException3) {
		}
	}

	/**
	 * Applies only when exactly one account was loaded. If its statusFlag is 3, it shows the
	 * paid-by-draft message once and hides both Submit and Delete, so nothing can be sent from
	 * this screen. draftWarningShown stops the message on later calls.
	 */
	void checkDraftPaid() {
		try {
			if (accountItems.size() == 1) {
				HashMap hm = (HashMap) accountItems.get(0);

				// A statusFlag that is missing or does not parse throws, and the check is silently
				// skipped.
				int statFlag = Integer.parseInt((String) hm.get("statusFlag"));
				if ((statFlag == 3) && (draftWarningShown == false)) {
					alertHelper.showMessageDialog(AutoPayECheckUI.this,
							"Account " + (String) hm.get("account")
									+ " is paid by draft. AutoPay is not allowed.");


					this.submitButton.setVisibility(View.GONE);

					deleteButton.setVisibility(View.GONE);

					draftWarningShown = true;
				}
			}
		} catch (Exception e) {
		}
	}
}
