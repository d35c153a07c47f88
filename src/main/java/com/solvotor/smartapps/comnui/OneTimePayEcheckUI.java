/*
 * Drives an Android screen for setting up, changing or deleting a one-time e-check payment profile
 * tied to one or more member accounts. onCreate fills the shared intentExtras map and starts
 * OneTimePayLoadTask with method GetOneTimePaymentDetails. loadProfileFields parses the returned
 * oneTimePayData XML into profileData, listItems and autoChargeFlags, and setupSpinners and
 * populateForm copy those values into the widgets, so they must run after it. On submit,
 * validateAndSubmit checks the fields in a fixed order. buildRequestXml and buildAccountXml then
 * assemble requestXml and store it in intentExtras, and the result is either a confirmation dialog
 * or an AccountSubmitTask.
 */
package com.solvotor.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.solvotor.smartapps.tasks.AccountSubmitTask;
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
import java.util.Iterator;
import java.util.Locale;

/**
 * Activity for the e-check form; sessionManager, preferenceStore, intentExtras, memberSeparator
 * and accountPosition are used here without being declared in this class, and the static ones are
 * reached through CountTimer.
 */
public class OneTimePayEcheckUI extends CountTimer
{
	/**
	 * One row per entry of listItems, each holding a check box, an amount field and a pay-date
	 * field; buildAccountXml pairs row index and list index one to one.
	 */
	ListView accountListView;
	EditText firstNameField,lastNameField,middleNameField,dobField,companyNameField,
	phone1Field,phone2Field,phone3Field,emailField,driverLicenseField,address1Field,address2Field,cityField,zip1Field,zip2Field,bankAccountField,routingNumberField;
	EditText ssnFirstField,ssnMiddleField,ssnLastField;
	Spinner suffixSpinner,driverLicenseStateSpinner,countryCodeSpinner,stateSpinner;
	Button submitButton,datePickerButton;
	/**
	 * String values read from oneTimePayData by loadProfileFields, keyed by XML tag name; a tag
	 * that fails to parse is stored as "" rather than left out, so later reads find a string
	 * rather than null.
	 */
	HashMap profileData;
	/**
	 * listItems holds one HashMap per account row; the three code lists are list copies of the
	 * arrays below, kept so indexOf can turn a stored code into a spinner position.
	 */
	ArrayList profileList,listItems,stateCodeList,countryCodeList,suffixList;
	AppUtils formUtils;
	DialogHelper messageHelper;
	public EditText unusedInput;
	TableLayout headingsTable,headingsTableParam36;
	RelativeLayout headingsLayout,headingsLayoutParam36;
	TextView dobLabel;
	TableRow ssnRow,driverLicenseRow;
	LinearLayout dobLayout;
	RadioButton checkingRadio,savingsRadio;
	/**
	 * Position 0 is a blank entry, and validation treats a spinner position of 0 or less as
	 * "nothing selected".
	 */
	String[] stateCodes = {" ","AA", "AB", "AE", "AK", "AL", "AP", "AR", "AS", "AZ", "BC", "CA",
			"CO", "CT", "DC", "DE", "FL", "GA", "GU", "HI", "IA", "ID", "IL",
			"IN", "KS", "KY", "LA", "MA", "MB", "MD", "ME", "MI", "MN",
			"MO", "MS", "MT", "NB", "NC", "ND", "NE", "NF", "NH", "NJ", "NM",
			"NS", "NT", "NV", "NY", "OH", "OK", "ON", "OR", "PA", "PE", "PQ",
			"PR", "RI", "SC", "SD", "SK", "TN", "TX", "UT", "VA", "VI", "VT",
			"WA", "WI", "WV", "WY"};

	/**
	 * Parallel to countrySpinnerCode: the spinner shows names, the profile stores codes, and the
	 * same index links the two, so "CN" at index 2 selects "Canada".
	 */
	String countryNames[] = {" ","USA","Canada","Mexico"};
	String countrySpinnerCode[] = {" ","US","CN","MX"};
	String[] suffixes = {" ","Jr", "Sr", "I","II", "III", "IV", "V", "VI", "VII","VIII", "IX"};

	Button deleteButton;
	/**
	 * Whether each row was checked during the last buildAccountXml run; buildRequestXml ORs these
	 * to require at least one selection.
	 */
	boolean[] selectedFlags;
	/**
	 * Rows that passed the per-row checks, handed to requestBuilder to build the confirmation
	 * text; cleared before each submit because buildAccountXml only appends.
	 */
	private ArrayList selectedAccounts;
	/**
	 * Twenty-nine entries, a blank followed by "01" to "28", given to the account list adapter.
	 */
	String[] dayStrings = {"","01", "02", "03", "04", "05", "06", "07", "08", "09","10", 
			"11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28"};

	/**
	 * When true, onResume reloads the profile and account list from the server.
	 */
	boolean pendingReload = false;
	boolean unusedFlagBp = false;
	private String routingSource;
	boolean unusedFlagBq = false;
	/**
	 * In masked mode this holds the last four digits of the stored account number; otherwise it
	 * holds the full trimmed number. hasProfileChanged compares the field against it.
	 */
	String last4Account;
	/**
	 * Set by buildAccountXml when a checked row fails a check; validateAndSubmit will not submit
	 * while it is true.
	 */
	boolean hasAccountError = false;
	/**
	 * Initial year, 0-based month and day for the date picker, taken from the field being edited
	 * or from today.
	 */
	int dobYear,dobMonth,dobDay;
	/**
	 * Reused by isAdult for the birth date (start) and today (end).
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	/**
	 * The routing number as shown in the form after populateForm drops the leading character of a
	 * 10-character value; hasProfileChanged compares the field against this, not against the raw
	 * stored value.
	 */
	String routingNumber = "";
	/**
	 * Dashed SSN, for example "123-45-6789", rebuilt by fillSsn; it is sent in place of the masked
	 * fields.
	 */
	String fullSsn = "";
	/**
	 * "C" or "S", set at the start of validateAndSubmit from the radio buttons so
	 * hasProfileChanged can compare it with the stored account type.
	 */
	String accountTypeCode = "";
	boolean unusedFlagBc = false;
	private AutoPayMessageBuilder requestBuilder;
	/**
	 * Raw XML from the launching intent; loadProfileFields reads every profile field and account
	 * row from it.
	 */
	public String oneTimePayData;
	/**
	 * True for rows whose autochargecd is 2 at load time; compared with selectedFlags to build the
	 * added and removed account lists.
	 */
	public boolean[] autoChargeFlags;
	/**
	 * Rebuilt from scratch on every buildRequestXml call, then handed over as the "inputData"
	 * extra.
	 */
	StringBuffer requestXml;
	/**
	 * Only one picker exists at a time; showDatePicker dismisses the previous one before creating
	 * another.
	 */
	private DatePickerDialog datePickerDialog = null;
	/** The pay-date field of the row whose picker is open. */
	EditText activeDateField;
	/** Which field the shared date picker fills: a row's pay date or the date of birth. */
	boolean payDatePickerActive = false;
	boolean dobPickerActive = false;
	/**
	 * Created in the instance initializer so it already exists on the first showDatePicker call,
	 * which passes it to every dialog.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener;
	{
		dateSetListener = new OneTimePayDateListener(this);
	}

	/**
	 * Escapes the five XML special characters for element text outside CDATA; null becomes "". For
	 * example "a<b & c" becomes "a&lt;b &amp; c".
	 */
	private static String escapeXml(String value)
	{
		if (value == null)
		{
			return "";
		}
		// "&" must be replaced first, or the "&" inside the entities added later would be escaped
		// again ("<" would become "&amp;lt;").
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Keeps text from closing its CDATA section early: each "]]>" is split across two sections, so
	 * "x]]>y" becomes "x]]]]><![CDATA[>y", which a parser reads back as "x]]>y". Null becomes "".
	 */
	private static String cdataText(String value)
	{
		if (value == null)
		{
			return "";
		}
		return value.replace("]]>", "]]]]><![CDATA[>");
	}


	/**
	 * Shows the confirmation text built by requestBuilder; neither Back nor a touch outside closes
	 * it, so the user must answer through one of its two buttons.
	 */
	private void showConfirmDialog(String message) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setNeutralButton("OK", new OneTimePayEcheckRetryListener(this));
		builder.setNegativeButton(
				"Cancel",new OneTimePayEcheckDismissListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * Opens the shared date picker at the date in targetDate (MM/dd/yyyy); a null, empty or
	 * unparseable value leaves the calendar at today. Calendar.MONTH is 0-based, which is also
	 * what DatePickerDialog expects, so no adjustment is needed.
	 */
	void showDatePicker(String targetDate) 
	{

		try
		{
			Calendar calendar = Calendar.getInstance();
			if (targetDate != null && targetDate.length() > 0)
			{
				try 
				{
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
					Date date = sdf.parse(targetDate);
					calendar.setTime(date);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			dobYear = calendar.get(Calendar.YEAR);
			dobMonth = calendar.get(Calendar.MONTH);
			dobDay = calendar.get(Calendar.DAY_OF_MONTH);

			// dismiss before creating a new dialog
			if (datePickerDialog != null)
			{
				datePickerDialog.dismiss();
			}

			// Only API level 24 exactly gets the explicit Material light alert theme; every other
			// version uses the default constructor.
			if(Build.VERSION.SDK_INT==Build.VERSION_CODES.N)
			{
				datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert,dateSetListener,dobYear, dobMonth, dobDay);
			}
			else
			{
				datePickerDialog = new DatePickerDialog(this,dateSetListener	,dobYear, dobMonth, dobDay);

			}
			datePickerDialog.show();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Checks the form in a fixed order and stops at the first failure, showing its message and
	 * focusing its field. isUpdate covers the full profile; otherwise only the e-mail is checked
	 * before the delete confirmation. Any exception, such as a non-numeric amount raised inside
	 * buildAccountXml, ends in the generic "Unable to submit" message.
	 */
	void validateAndSubmit(boolean isUpdate,boolean deleteProfile)
	{
		try
		{
			// Must run before the checks, because hasProfileChanged further down compares
			// accountTypeCode with the stored type.
			if (checkingRadio.isChecked())
			{
				accountTypeCode = "C";
			}
			else
			{
				accountTypeCode = "S";
			}
			if (isUpdate) 
			{
				if (firstNameField.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this,"First Name: The required field is empty.");
					firstNameField.requestFocus();
				} 
				else if (lastNameField.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this,"Last Name: The required field is empty.");
					lastNameField.requestFocus();
				}
				else if (sessionManager.getCoopParam26() != 0 && dobField.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this,"Date of Birth: The required field is empty.");
					dobField.requestFocus();
				}
				else if (sessionManager.getCoopParam26() != 0 && !isAdult()) 
				{
					messageHelper.showMessageDialog(this,"Date of Birth: The customer must be at least 16 years of age.");
					dobField.requestFocus();
				}
				else if ((phone1Field.getText().toString()
						+ phone2Field.getText().toString()
						+ phone3Field.getText().toString()).toString().trim().length() <= 0) 
				{
					messageHelper.showMessageDialog(this,"Telephone: The required field is empty.");
					phone1Field.requestFocus();
				} 
				else if (!formUtils.isValidPhoneOrLocal(
						phone1Field.getText().toString(),
						phone2Field.getText().toString(),
						phone3Field.getText().toString())) 
				{
					messageHelper.showMessageDialog(this,"Telephone: Invalid Telephone Number.");
					phone1Field.requestFocus();
				} 
				else if (emailField.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this, "E-Mail ID: The required field is empty.");
					emailField.requestFocus();
				} 
				else if (!formUtils.isValidEmail(
						emailField.getText().toString().trim())) 
				{
					messageHelper.showMessageDialog(this,"E-Mail ID: Invalid e-mail address format.");
					emailField.requestFocus();
				} 

				else if (sessionManager.getCoopParam26() != 0 && driverLicenseField.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this,"Driver's License: The required field is empty.");
					driverLicenseField.requestFocus();
				}
				else if (sessionManager.getCoopParam26() != 0 && driverLicenseStateSpinner.getSelectedItemPosition() <= 0)
				{
					messageHelper.showMessageDialog(this,"Driver's License State: The required field is empty.");
					driverLicenseStateSpinner.requestFocus();
				}
				else if ((ssnFirstField.getText().toString()
						+ ssnMiddleField.getText().toString() + ssnLastField.getText()
						.toString()).length() > 0
						&& (ssnFirstField.getText().toString()
								+ ssnMiddleField.getText().toString() + ssnLastField.getText()
								.toString()).trim().length() != 9) 
				{
					messageHelper.showMessageDialog(this,"SSN: Invalid SSN format, a nine digit number is required.");
					ssnFirstField.requestFocus();
				}

				else if (isSsnIncomplete()) 
				{
					messageHelper.showMessageDialog(this,"SSN: Re-enter complete SSN.");
					ssnFirstField.requestFocus();
				} 

				else if (address1Field.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this,"Address: The required field is empty.");
					address1Field.requestFocus();
				} 
				else if (cityField.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this,"City: The required field is empty.");
					cityField.requestFocus();
				} 
				else if (stateSpinner.getSelectedItemPosition() <= 0) 
				{
					messageHelper.showMessageDialog(this,"State: The required field is empty.");
					stateSpinner.requestFocus();
				} 
				else if (!((zip1Field.getText().toString()!=null && !zip1Field.getText().toString().trim().equals("")) || (zip2Field.getText().toString()!=null && !zip2Field.getText().toString().trim().equals(""))))
				{
					messageHelper.showMessageDialog(this,"Zip: The required field is empty.");
					zip1Field.requestFocus();
				}
				else if ((zip1Field.getText().toString()!=null && !zip1Field.getText().equals("")) &&((zip1Field.getText().toString().length() > 0 && zip1Field.getText().toString().length()!=5) ||(zip1Field.getText().toString().trim().equals("00000"))|| 
						((zip1Field.getText().toString().length() > 0) && zip1Field.getText().toString().trim().charAt(0) == '0' && (zip1Field.getText().toString().trim().charAt(1) == '0') && zip1Field.getText().toString().trim().charAt(2) == '0')
						|| (zip2Field.getText().toString().length() > 0 && ((zip1Field.getText().toString() + zip2Field.getText().toString()).length() != 9)))) 
				{

					messageHelper.showMessageDialog(this, "Zip: Invalid zip format.");
					zip1Field.requestFocus();
				}
				else if (countryCodeSpinner.getSelectedItemPosition() <= 0) 
				{
					messageHelper.showMessageDialog(this,"Country Code: The required field is empty.");
					countryCodeSpinner.requestFocus();
				}
				else if(routingNumberField.getText().toString().trim().equals(""))
				{ 
					messageHelper.showMessageDialog(this, "Routing Number: The required field is empty.");
					routingNumberField.requestFocus();						
				} 
				else if (routingNumberField.getText().toString().trim().length() < 9)
				{
					messageHelper.showMessageDialog(this,"Routing Number: You must enter a 9 digit numeric value.");
					routingNumberField.requestFocus();
				}

				else if (bankAccountField.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this,"Account Number: The required field is empty.");
					bankAccountField.requestFocus();
				}
				else if (bankAccountField.getText().toString().trim().contains("*") && hasProfileChanged()) 
				{
					messageHelper.showMessageDialog(this,"Account Number: Please enter full Account Number.");
					bankAccountField.requestFocus();

				}
				else 
				{ 
					// buildAccountXml only appends to selectedAccounts, so earlier attempts must
					// be cleared first.
					selectedAccounts.clear();
					// buildRequestXml returns false when no row is checked, and hasAccountError is
					// set when a checked row fails. If requestBuilder returns no message, the
					// request goes straight to AccountSubmitTask with the already-filled
					// intentExtras.
					if (buildRequestXml(isUpdate, deleteProfile) && !hasAccountError) {
						String message = requestBuilder
								.buildAutoPayMessage(selectedAccounts);
						if (message != null) {
							showConfirmDialog(message);
						} else {
							new AccountSubmitTask(this, intentExtras).execute(new Integer[] {});
						}
					}
				}
			}
			else 
			{
				//this is for deleteProfile
				if (emailField.getText().toString().trim().equals("")) 
				{
					messageHelper.showMessageDialog(this, "E-Mail ID: The required field is empty.");
					emailField.requestFocus();
				} 
				else if (!formUtils.isValidEmail(emailField
						.getText().toString().trim())) 
				{
					messageHelper.showMessageDialog(this,"E-Mail ID: Invalid e-mail address format.");
					emailField.requestFocus();
				}
				else 
				{ 
					// The delete request is already stored in intentExtras at this point; the
					// dialog's OK listener decides whether it is sent.
					if (buildRequestXml(isUpdate, deleteProfile))
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this); 
						builder.setCancelable(false);
						builder.setMessage("You are about to delete your One-time Payment by E-check Profile. Do you want to do this?");
						builder.setNeutralButton("OK",new OneTimePayEcheckConfirmDialogListener(this));
						builder.setNegativeButton("Cancel",new OneTimePayEcheckCancelListener(this));
						builder.show();
					}
				} 
			}
		}
		catch(Exception e)
		{
			messageHelper.showMessageDialog(this, "Unable to submit. Please check the entered values.");
		}
	}
	/**
	 * Appends one mbrseps element per row to requestXml and rebuilds the static added and removed
	 * lists on AccountSubmitTask. In update mode each checked row is validated first, and the
	 * first failure sets hasAccountError and returns, leaving requestXml partly built. It reads
	 * row views with getChildAt(index), so it relies on the child at each index being the row for
	 * that position.
	 */
	public void buildAccountXml(boolean isUpdate) 
	{
		AccountSubmitTask.addedAccounts = new ArrayList<String>();
		AccountSubmitTask.removedAccounts = new ArrayList<String>();
		hasAccountError = false;
		// Sized from the adapter, so it matches listItems and autoChargeFlags index by index.
		selectedFlags = new boolean[accountListView.getAdapter().getCount()];
		for (int index = 0; index < accountListView.getAdapter().getCount(); index++) 
		{
			View accountView = accountListView.getChildAt(index);
			EditText payAmountField = (EditText) accountView.findViewById(R.id.maxamounttopay);
			CheckBox accountCheckBox = (CheckBox) accountView.findViewById(R.id.bcheck);
			EditText payDateField = (EditText) accountView.findViewById(R.id.onetimedateval);
			HashMap memberData = (HashMap) listItems.get(index);
			if (accountCheckBox.isChecked()) 
			{
				selectedFlags[index] = true;
				if (isUpdate) 
				{

					// Today and today plus getMaxOneTimePaymentDays(), with months made 1-based to
					// match the MM/dd/yyyy text in the row.
					Calendar tmpCalendar = Calendar.getInstance();
					int tmpYear = tmpCalendar.get(Calendar.YEAR);
					int tmpMonth = tmpCalendar.get(Calendar.MONTH) + 1;
					int tmpDay = tmpCalendar.get(Calendar.DAY_OF_MONTH);
					tmpCalendar.add(Calendar.DATE, sessionManager.getMaxOneTimePaymentDays());
					int futureYear = tmpCalendar.get(Calendar.YEAR);
					int futureMonth = tmpCalendar.get(Calendar.MONTH) + 1;
					int futureDay = tmpCalendar.get(Calendar.DAY_OF_MONTH);
					int selectedYear = 0;
					int selectedMonth = 0;
					int selectedDay = 0;
					// Splits the pay date on "/"; if the text cannot be parsed, all three parts
					// stay 0, which the future-date check below then rejects because year 0 is not
					// after the current year.
					try
					{
						String tmpDate = payDateField.getText().toString().trim();

						if (tmpDate.length() > 0) 
						{
							String[] tmpDateParts = tmpDate.split("/");
							selectedYear = Integer.parseInt(tmpDateParts[2]);
							selectedMonth = Integer.parseInt(tmpDateParts[0]);
							selectedDay = Integer.parseInt(tmpDateParts[1]);

						}
					}
					catch(Exception e)
					{

					}
					// A row whose status contains "active ppm", in any letter case, stops the
					// whole build.
					if (((String) memberData.get("status")).toLowerCase(Locale.US).contains("active ppm"))
					{
						messageHelper.showMessageDialog(this,"One-time payment is not allowed on this account. ");
						hasAccountError = true;
						return;

					} 
					// A checkcd of 1 stops the build for that account; a value that is not a
					// number throws into validateAndSubmit's catch.
					if (Integer.parseInt((String) memberData.get("checkcd")) == 1)
					{
						messageHelper.showMessageDialog(this,"You cannot make E-Check payment for account "+ (String) memberData.get("mbrsep") + ".");
						hasAccountError = true;
						return;
					}
					if (accountCheckBox.isChecked() && payDateField.getText().toString().trim().equals(""))
					{
						messageHelper.showMessageDialog(this,"Pay Date: The payment date cannot be empty.");
						hasAccountError = true;
						return;
					}
					else if (accountCheckBox.isChecked() && (selectedYear <= tmpYear) && (selectedYear != tmpYear || selectedMonth <= tmpMonth) && (selectedYear != tmpYear || tmpMonth != selectedMonth || selectedDay <= tmpDay)) 
					{
						messageHelper.showMessageDialog(this,"Pay Date: Please select future payment date.");
						hasAccountError = true;
						return;
					}
					else if (accountCheckBox.isChecked() && (selectedYear > futureYear || selectedYear == futureYear && selectedMonth > futureMonth || selectedYear == futureYear && futureMonth == selectedMonth && selectedDay > futureDay))
					{
						messageHelper.showMessageDialog(this,"Pay Date: The payment date cannot be more then " + sessionManager.getMaxOneTimePaymentDays() + " days from today.");						
						hasAccountError = true;
						return;
					} 
					else if (accountCheckBox.isChecked() && payAmountField.getText().toString().trim().equals("")) 
					{
						messageHelper.showMessageDialog(this,"Amt to Pay: The payment amount cannot be empty. ");						
						hasAccountError = true;
						return;
					}

					else if (accountCheckBox.isChecked() && Double.parseDouble(payAmountField.getText().toString().replaceAll(",", "").trim()) == 0) 
					{
						messageHelper.showMessageDialog(this,"Amt to Pay: The payment amount cannot be equal to zero.");						
						hasAccountError = true;
						return;
					}
					else if (accountCheckBox.isChecked() &&  Double.parseDouble(payAmountField.getText().toString().replaceAll(",", "").trim()) > 999999999.99) 
					{
						messageHelper.showMessageDialog(this,"Amt to Pay: The payment amount cannot be greater than 999,999,999.99. ");						
						hasAccountError = true;
						return;
					}
					// Only rows that passed every check reach selectedAccounts and the XML.
					selectedAccounts.add(memberData);
					requestXml.append("<mbrseps><mbrsep>"
							+ (String) memberData.get("mbrsep") + "</mbrsep>");
					requestXml.append("<otpaymentamt>"
							+ escapeXml(payAmountField.getText().toString().replace(",", ""))
							+ "</otpaymentamt>");
					if (payDateField.getText().toString().trim().equals("")) 
					{
						requestXml.append("<otpaymentdate>" + "" + "</otpaymentdate>");
					}

					else 
					{
						String formatedDateString = "";
						try
						{
							// The date is reformatted from MM/dd/yyyy to MM/dd/yy and the slashes
							// are removed, giving six digits in MMddyy order; if parsing fails,
							// format(null) throws and the element is sent empty.
							SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy",Locale.US); 
							String input = payDateField.getText().toString();
							Date mDate = null;
							try
							{
								mDate = formatter.parse(input);
							}
							catch (ParseException e)
							{
								e.printStackTrace();
							}

							formatedDateString = (new SimpleDateFormat("MM/dd/yy", Locale.US).format(mDate));
							if (formatedDateString!= "")
							{
								formatedDateString = formatedDateString.replaceAll("/", "");
							}
						}
						catch(Exception e)
						{

						}			
						requestXml.append("<otpaymentdate>"
								+ formatedDateString
								+ "</otpaymentdate>");
						requestXml.append("<checkcode>1</checkcode>");
					}
					requestXml.append("</mbrseps>");
				}
				else 
				{
					// Outside update mode a checked row is sent with empty amount and date and
					// checkcode 0.
					requestXml.append("<mbrseps><mbrsep>"
							+ (String) memberData.get("mbrsep") + "</mbrsep>");
					requestXml.append("<otpaymentamt>" + "</otpaymentamt>");
					requestXml.append("<otpaymentdate>" + "</otpaymentdate>");
					requestXml.append("<checkcode>0</checkcode>");
					requestXml.append("</mbrseps>");
				}
			} 
			else //in case not check
			{
				// Unchecked rows are sent only when their autochargecd was 2, again with checkcode
				// 0, so the server receives a row entry for each of them.
				if (autoChargeFlags[index] == true)
				{
					requestXml.append("<mbrseps><mbrsep>"+ (String) memberData.get("mbrsep") + "</mbrsep>");
					requestXml.append("<otpaymentamt>" + "</otpaymentamt>");
					requestXml.append("<otpaymentdate>" + "</otpaymentdate>");
					requestXml.append("<checkcode>0</checkcode>");
					requestXml.append("</mbrseps>");
				}
				selectedFlags[index] = false;
			}

			if (isUpdate) 
			{
				// A row with autochargecd 2 at load time that is now unchecked goes to
				// removedAccounts; an unchecked-at-load row that is now checked goes to
				// addedAccounts. Rows whose state did not change go to neither list.
				if (autoChargeFlags[index] != selectedFlags[index]	&& autoChargeFlags[index] == true && selectedFlags[index] == false) 
				{
					AccountSubmitTask.removedAccounts.add(((String) memberData.get("mbrsep")).toString());
				}
				if (autoChargeFlags[index] != selectedFlags[index]	&& autoChargeFlags[index] == false && selectedFlags[index] == true) 
				{
					AccountSubmitTask.addedAccounts.add(((String) memberData.get("mbrsep")).toString());
				}
			}
		}
	}

	/**
	 * Writes the request header and, for updates, every profile field, then lets buildAccountXml
	 * add the rows, closes the data element and stores the result and method name in intentExtras.
	 * Returns false only for an update in which no row is checked. Free-text fields go inside
	 * CDATA through cdataText; the rest go through escapeXml.
	 */
	boolean buildRequestXml(boolean isUpdate, boolean deleteProfile) 
	{
		boolean hasValidData = false;	
		// Only the part before the first "-" is sent, so a memberSeparator of "12345-001" gives
		// mbrno "12345".
		String[] memberNumberParts = this.memberSeparator.split("-");
		requestXml = new StringBuffer();
		requestXml.append("<data>");
		requestXml.append("<mbrno>" + memberNumberParts[0] + "</mbrno>");
		if (isUpdate) 
		{
			requestXml.append("<fname><![CDATA["
					+ cdataText(firstNameField.getText().toString()) + "]]></fname>");
			requestXml.append("<lname><![CDATA["
					+ cdataText(lastNameField.getText().toString()) + "]]></lname>");
			requestXml.append("<mname><![CDATA["
					+ cdataText(middleNameField.getText().toString()) + "]]></mname>");
			requestXml.append("<suffix>"
					+ suffixSpinner.getSelectedItem().toString() + "</suffix>");
			requestXml.append("<companyname><![CDATA["
					+ cdataText(companyNameField.getText().toString()) + "]]></companyname>");
			// An empty area code is sent as "000"; fillTelephone leaves the area-code field blank
			// when it finds "000".
			if (phone1Field.getText().toString().equals(""))
			{
						requestXml.append("<profilephone>000" 
								+ "-" + escapeXml(phone2Field.getText().toString())
								+ "-" + escapeXml(phone3Field.getText().toString())
								+ "</profilephone>");
			}
			else 
			{
						requestXml.append("<profilephone>" + escapeXml(phone1Field.getText().toString()) 
								+ "-" + escapeXml(phone2Field.getText().toString())
								+ "-" + escapeXml(phone3Field.getText().toString())
								+ "</profilephone>");
			}
			
			requestXml.append("<profileemail>" + escapeXml(emailField.getText().toString())
					+ "</profileemail>");
			requestXml.append("<profileaddr1><![CDATA["
					+ cdataText(address1Field.getText().toString()) + "]]></profileaddr1>");
			requestXml.append("<profileaddr2><![CDATA["
					+ cdataText(address2Field.getText().toString()) + "]]></profileaddr2>");
			requestXml.append("<profilecity><![CDATA["
					+ cdataText(cityField.getText().toString()) + "]]></profilecity>");
			requestXml.append("<profilestate>"
					+ stateSpinner.getSelectedItem().toString()	+ "</profilestate>");
			// A missing plus-four is padded with "0000", so "12345" is sent as "123450000".
			if (zip2Field.getText().toString() == null || zip2Field.getText().toString().equals(""))
			{
				requestXml.append("<profilezip>" + escapeXml(zip1Field.getText().toString()) + "0000" + "</profilezip>");
			}
			else {
				requestXml.append("<profilezip>" + escapeXml(zip1Field.getText().toString())	+ escapeXml(zip2Field.getText().toString()) + "</profilezip>");
			}
			// The displayed country name is mapped back to its code; validation has already ruled
			// out the blank first entry.
			if (countryCodeSpinner.getSelectedItem().toString().equals(""))
			{
				requestXml.append("<countrycode>" + " " + "</countrycode>");
			} else if (countryCodeSpinner.getSelectedItem().toString()
					.equals("USA")) 
			{
				requestXml.append("<countrycode>US</countrycode>");
			}

			if (countryCodeSpinner.getSelectedItem().toString().equals("Canada"))
			{
				requestXml.append("<countrycode>CN</countrycode>");
			}
			if (countryCodeSpinner.getSelectedItem().toString().equals("Mexico"))
			{
				requestXml.append("<countrycode>MX</countrycode>");
			}
			requestXml.append("<banktransit>"
					+ escapeXml(routingNumberField.getText().toString()) + "</banktransit>");
			
			// While the account field shows asterisks, the full stored number from profileData is
			// sent instead of the masked text.
			if (bankAccountField.getText().toString().contains("*")) 
			{
				requestXml.append("<bankacctnbr>"
						+ escapeXml(((String) profileData.get("bankAcctNumber")).toString()) + "</bankacctnbr>");
			} 
			else 
			{
				requestXml.append("<bankacctnbr>"
						+ escapeXml(bankAccountField.getText().toString()) + "</bankacctnbr>");
			}

			requestXml.append("<idnumber><![CDATA[" + cdataText(driverLicenseField.getText().toString()) + "]]></idnumber>");
			// When getCoopParam26() is 0 the licence row is hidden, so the stored licence state is
			// sent unchanged.
			if (sessionManager.getCoopParam26() == 0) 
			{
				requestXml.append("<idstate>" + (String) profileData.get("DriverLicenceState") + "</idstate>");
			} 
			else 
			{
				requestXml.append("<idstate>"
						+ driverLicenseStateSpinner.getSelectedItem().toString()
						+ "</idstate>");
			}
			// The birth date is resent as yyyyMMdd; when dobField is empty or cannot be parsed,
			// the element is empty.
			String tmpDate = "";
			try
			{
				String date = this.dobField.getText().toString();
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy",
						Locale.US);
				Date convertedDate = formatter.parse(date);
				formatter.applyPattern("yyyy/MM/dd");
				tmpDate = formatter.format(convertedDate);
				tmpDate = tmpDate.replaceAll("/", "");
			}
			catch(Exception e)
			{

			}
			requestXml.append("<birthdate>"+tmpDate+"</birthdate>");
			// The SSN source is chosen in order: empty when deleting, the saved dashed fullSsn
			// while masks remain, the three typed parts joined, or empty.
			if (deleteProfile)
			{
				requestXml.append("<profilessn></profilessn>");
			}
			else if (ssnFirstField.getText().toString().contains("*") || ssnMiddleField.getText().toString().contains("*"))
			{
				requestXml.append("<profilessn>" + escapeXml(fullSsn) + "</profilessn>");
			} 
			else if (!ssnFirstField.getText().toString().equals(""))
			{
				requestXml.append("<profilessn>"
						+ escapeXml(ssnFirstField.getText().toString())
						+ escapeXml(ssnMiddleField.getText().toString())
						+ escapeXml(ssnLastField.getText().toString()) + "</profilessn>");
			}
			else 
			{
				requestXml.append("<profilessn>" + "" + "</profilessn>");
			}
			if (checkingRadio.isChecked())
			{
				requestXml.append("<accttype>" + "C" + "</accttype>");
			}
			else 
			{
				requestXml.append("<accttype>" + "S" + "</accttype>");
			}
		}

		// Must come after the header and before the closing tag, because it appends row elements
		// to the same buffer.
		buildAccountXml(isUpdate);
		requestXml.append("</data>");
		if (isUpdate)
		{
			intentExtras.put("method", "UpdateOneTimePaymentDetails");
		}
		else if (deleteProfile) 
		{
			intentExtras.put("method", "DeleteOneTimePayment");
			intentExtras.put("isAutoPayCC", profileData.get("haveAutoPayCC"));
			intentExtras.put("isAutoPayEC", profileData.get("haveAutoPayEC"));
		}
		intentExtras.put("transType", "Echeck");

		intentExtras.put("inputData", requestXml.toString());
		// Works out whether any row is checked, for example [false, false, true] gives true at the
		// last step; an empty array skips the loop and gives false.
		boolean anySelected;
		if (selectedFlags.length == 1) 
		{
			anySelected = selectedFlags[0];
		} 
		else 
		{
			anySelected = false;
			for (int index = 0; index < selectedFlags.length - 1; index++) 
			{
				if (index == 0) 
				{
					if (selectedFlags[index] || selectedFlags[index + 1])
					{
						anySelected = true;
					} 
					else 
					{
						anySelected = false;
					}
				} 
				else
				{
					if (anySelected || selectedFlags[index + 1]) 
					{
						anySelected = true;
					}
					else 
					{
						anySelected = false;
					}
				}
			}
		}
		// Only updates require a checked row; the delete path always returns true from here.
		if (!anySelected && isUpdate) 
		{
			messageHelper.showMessageDialog(this,"You must select at least one account for One-time Payment.");
		} 
		else 
		{
			hasValidData = true;
		}
		return hasValidData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On versions below 3, by this app's own version value, the title bar is removed.
		if (AppConfig2.osVersion < 3)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		requestBuilder = new AutoPayMessageBuilder();
		try 
		{
			// Installs the crash handler on the UI thread; a SecurityException only skips the
			// handler.
			Thread.currentThread().setUncaughtExceptionHandler(
					new OneTimePayEcheckCrashHandler(this));
		} 

		catch (SecurityException e) 
		{

		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			this.memberSeparator = extras.getString("mbrsep");
			this.accountPosition = extras.getInt("position");
			this.oneTimePayData = extras.getString("oneTimePayData");
		}

		// The member number and position are also copied to CountTimer's static fields, where code
		// outside this class can read them.
		CountTimer.memberSeparator = this.memberSeparator;
		CountTimer.accountPosition = this.accountPosition;
		// The shared request map: mbrsep, position and payType stay fixed, while transType and
		// method change per request.
		intentExtras = new HashMap();
		intentExtras.put("mbrsep", this.memberSeparator);
		intentExtras.put("position", this.accountPosition);
		intentExtras.put("payType", "EC");
		profileData = new HashMap();
		profileList = new ArrayList();
		listItems = new ArrayList();
		selectedAccounts = new ArrayList();
		formUtils = new AppUtils(getApplicationContext());
		messageHelper = new DialogHelper();
		intentExtras.put("transType", "Echeck");
		intentExtras.put("method", "GetOneTimePaymentDetails");
		requestXml = new StringBuffer();
		// Runs after intentExtras exists, because loadPreferences publishes this map to
		// CountTimer.intentExtras.
		loadPreferences();
		OneTimePayLoadTask loadTask;
		loadTask = new OneTimePayLoadTask(this, this, intentExtras);
		loadTask.execute(new Integer[] {});
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Reloads with a fresh listItems so rows from the earlier load are not kept; this load
		// passes 0 as its argument, while onCreate passes none.
		if (pendingReload) 
		{
			intentExtras.put("transType", "Echeck");
			intentExtras.put("method", "GetOneTimePaymentDetails");
			listItems = new ArrayList();
			OneTimePayLoadTask loadTask;
			loadTask = new OneTimePayLoadTask(this, this, intentExtras);
			loadTask.execute(new Integer[] { 0 });
		}
	}

	/**
	 * Copies profileData and listItems into the form. Several steps are wrapped in their own try
	 * blocks so that a failure there does not stop the rest; any other exception quietly stops
	 * filling at that point.
	 */
	void populateForm()
	{
		try
		{
			firstNameField.setText((String) profileData.get("firstName"));
			lastNameField.setText((String) profileData.get("lastName"));
			middleNameField.setText((String) profileData.get("middleName"));
			
			try
			{
				// A stored birth date of "00/00/0000" is treated as none and leaves the field
				// empty.
				if ((profileData.get("BirthDate") != null) && !((String) profileData.get("BirthDate")).trim().equals("00/00/0000"))
				{
					dobField.setText((String) profileData.get("BirthDate"));
				}
			}
			catch(Exception e)
			{
				
			}
			try
			{
				fillTelephone();
				fillZip();
				fillSsn();
				companyNameField.setText((String) profileData.get("companyName"));
				emailField.setText((String) profileData.get("emailAddress"));
				driverLicenseField.setText((String) profileData.get("DriverLicenceNumber"));
			}
			catch(Exception e)
			{

			}

			address1Field.setText((String) profileData.get("address1"));
			address2Field.setText((String) profileData.get("address2"));
			cityField.setText((String) profileData.get("city"));
			// When getCoopParam14() is 1 the account number is shown masked: "987654321" is shown
			// as "**********4321", and last4Account keeps "4321" for hasProfileChanged.
			if (sessionManager.getCoopParam14() == 1)
			{
				
				if ((profileData.get("bankAcctNumber") != null) && !((String) profileData.get("bankAcctNumber")).trim().equals(""))
				{
					
					
					last4Account = ((String) profileData.get("bankAcctNumber"))
							.trim().substring(
									((String) profileData.get("bankAcctNumber"))
											.trim().length() - 4,
									((String) profileData.get("bankAcctNumber"))
											.trim().length());
					bankAccountField.setText("**********" + this.last4Account);
					
				}
				else 
				{
					bankAccountField.setText("");
					this.last4Account="";
				}
			}
			else
			{
				if ((profileData.get("bankAcctNumber") != null) && !((String) profileData.get("bankAcctNumber")).trim().equals("")) 
				{
					bankAccountField.setText((String) profileData.get("bankAcctNumber"));
					last4Account = ((String) profileData.get("bankAcctNumber")).trim();
				}
			}
			
			try
			{
				// A 10-character routing value loses its first character, so "0123456789" is shown
				// as "123456789"; other lengths are shown trimmed. A null value throws, leaving
				// routingNumber as it was.
				if ((profileData.get("bankRouting") != null) && !((String) profileData.get("bankRouting")).trim().equals("") && ((String) profileData.get("bankRouting")).trim().length() == 10) 
				{
					routingNumber = ((String) profileData.get("bankRouting"))	.trim().substring(1,10);
				}
				else
				{
					routingNumber = ((String) profileData.get("bankRouting"))	.trim();
				}
			}
			catch(Exception e)
			{
			}
			routingNumberField.setText(routingNumber);
			// Any stored type containing "S" selects savings; everything else, including "",
			// selects checking.
			if (((String) profileData.get("AccountType")).contains("S"))
			{
				savingsRadio.setChecked(true);
			} 
			else
			{
				checkingRadio.setChecked(true);
			}

			if(sessionManager.getCoopParam14()==1)
			{
			}

			// Tablets get the colored adapter and phones the sized one; the list adapter receives
			// it for the rows' day choices.
			ArrayAdapter<String> adapter = null;
			if(AppConfig2.isTablet)
			{
				adapter= formUtils.createColoredSpinnerAdapter(dayStrings,this);
			}
			else
			{
				adapter= formUtils.createSizedSpinnerAdapter(dayStrings,this);
			}
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			accountListView.setAdapter(new OneTimePayListAdapter(this,listItems, this, "EC", adapter, inflater));
			// Resizes the list to fit its rows, presumably so all rows are laid out for
			// buildAccountXml to read by child index.
			AppUtils.fitListViewToContent(accountListView);
			// The delete button is shown only if at least one row has autochargecd 2.
			deleteButton.setVisibility(View.GONE);
			Iterator accountIterator = listItems.iterator();
			while (accountIterator.hasNext()) 
			{
				HashMap row = (HashMap) accountIterator.next();
				if (Integer.parseInt((String) row.get("autochargecd")) == 2)
				{
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * With getCoopParam26() at 0, the SSN, licence and birth-date inputs are hidden, matching the
	 * checks that validateAndSubmit skips in that case.
	 */
	void hideDriverFields()
	{
		if(sessionManager.getCoopParam26() == 0)
		{
			ssnRow.setVisibility(View.GONE);
			driverLicenseRow.setVisibility(View.GONE);
			dobLabel.setVisibility(View.GONE);
			dobLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns whether the birth date in dobField (MM/dd/yyyy) is at least 16 whole years before
	 * today. A birth date in the future counts as age 0, and a birthday not yet reached this year
	 * takes one year off, so a person who turns 16 tomorrow gets 15 and false.
	 */
	public boolean isAdult()
	{
		Calendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String dob = dobField.getText().toString();
		String[] dobDate = dob.split("/");
		int dobmonth = Integer.parseInt(dobDate[0]);
		int dobday = Integer.parseInt(dobDate[1]);
		int dobyear = Integer.parseInt(dobDate[2]);
		// The 1-based birth month is turned into a 0-based Calendar month, so a day such as the
		// 31st does not roll over into the next month.
		startCalendar.set(dobyear, dobmonth - 1, dobday);
		endCalendar.set(year, month, day);
		int diffYear = 0;
		if (startCalendar.after(endCalendar)) 
		{
			diffYear = 0;
		}
		else 
		{
			// Whole years are the year difference, minus one if this year's birthday month is
			// still ahead, or if it is the same month and the day is still ahead.
			diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
			int diffMonth = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
			if (diffMonth < 0)
			{
				
				diffYear--;
			}
			else if( diffMonth == 0 )
			{
				
				 diffMonth = endCalendar.get(Calendar.DATE) - startCalendar.get(Calendar.DATE);
				 if(diffMonth < 0)
				 {
					
					 diffYear--;
				 }
			}
		}
		if (diffYear >= 16) {
			return true;
		}
		return false;
	}

	/**
	 * Fills profileData from oneTimePayData, one trimmed value per tag, with "" when a tag cannot
	 * be read; then parses the account rows into listItems and derives autoChargeFlags. Must run
	 * before setupSpinners, populateForm and hasProfileChanged, which read these keys.
	 */
	public void loadProfileFields() 
	{
		try 
		{
			String[] profileFields = { "haveAutoPayCC", "haveAutoPayEC",
					"firstName", "lastName", "middleName", "suffix",
					"companyName", "telephone", "emailAddress", "address1",
					"address2", "city", "state", "zip", "countryCode",
					"bankRouting", "bankAcctNumber", "bankAcctNumber",
					"DriverLicenceNumber", "DriverLicenceState", "BirthDate",
					"ProfileSSN", "AccountType" };

			for (String tag : profileFields) 
			{
				try 
				{
					profileData.put(tag, formUtils.getXmlText(oneTimePayData, tag).trim());
				}
				catch (Exception e) 
				{
					profileData.put(tag, "");
				}
			}
			try
			{
				// If parsing fails, listItems becomes null, and the size() call below throws into
				// the outer catch, so autoChargeFlags is not rebuilt.
				listItems = formUtils.parseXmlMaps("listitem","listitems", oneTimePayData);
			} 
			
			catch (Exception e) 
			{
				listItems=null;
			}
			autoChargeFlags = new boolean[listItems.size()];
			for (int index = 0; index < listItems.size(); index++) 
			{
				HashMap accountItem = (HashMap) listItems.get(index);
				// Rows with autochargecd 2 are marked true; a non-numeric value throws and stops
				// the loop through the outer catch.
				if (Integer.parseInt((String) accountItem.get("autochargecd")) == 2) 
				{
					autoChargeFlags[index] = true;
				} 
				else 
				{
					autoChargeFlags[index] = false;
				}
			}
		} 
		catch (Exception e) 
		{
		} 

	}

	/**
	 * Sets up the four spinners and selects each stored value by its position in the matching code
	 * list. The country spinner shows names but is positioned by code, which works because
	 * countryNames and countrySpinnerCode are parallel. Any exception leaves the remaining
	 * spinners unset.
	 */
	public void setupSpinners() 
	{
		try
		{
			stateCodeList = new ArrayList();
			countryCodeList = new ArrayList();
			suffixList = new ArrayList();
			Collections.addAll(stateCodeList, stateCodes);
			Collections.addAll(countryCodeList, countrySpinnerCode);
			Collections.addAll(suffixList, suffixes);
			ArrayAdapter<String> countryArrayAdapter = null;
			if(AppConfig2.isTablet)
			{
				countryArrayAdapter = formUtils.createColoredSpinnerAdapter(countryNames, this);
			}
			else
			{
				countryArrayAdapter = formUtils.createSpinnerAdapter(countryNames, this);
			}
			countryCodeSpinner.setAdapter(countryArrayAdapter);
			
			ArrayAdapter<String> suffixArrayAdapter = null;
			if(AppConfig2.isTablet)
			{
				suffixArrayAdapter = formUtils.createColoredSpinnerAdapter(suffixes, this);
			}
			else
			{
				suffixArrayAdapter = formUtils.createSpinnerAdapter(suffixes, this);
			}
			suffixSpinner.setAdapter(suffixArrayAdapter);
			ArrayAdapter<String> stateArrayAdapter = null;
			if(AppConfig2.isTablet)
			{
				stateArrayAdapter = formUtils.createColoredSpinnerAdapter(stateCodes, this);
			}
			else
			{
				stateArrayAdapter = formUtils.createSpinnerAdapter(stateCodes, this);
			}
			// Both state spinners share one adapter over stateCodes, so an item position means the
			// same code in each.
			driverLicenseStateSpinner.setAdapter(stateArrayAdapter);
			stateSpinner.setAdapter(stateArrayAdapter);
			driverLicenseStateSpinner.setSelection(stateCodeList.indexOf(((String) profileData.get("DriverLicenceState")).trim()));
			suffixSpinner.setSelection(suffixList.indexOf(((String) profileData.get("suffix")).trim()));
			countryCodeSpinner.setSelection(countryCodeList.indexOf(((String) profileData.get("countryCode")).trim()));
			stateSpinner.setSelection(stateCodeList.indexOf(((String) profileData.get("state")).trim()));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Looks up every widget and attaches the listeners; it must run before any method that reads
	 * the fields. The date-of-birth field is disabled, so its value can only come from code such
	 * as the date-picker listener.
	 */
	public void bindViews() 
	{

		firstNameField = (EditText) findViewById(R.id.firstname1);
		lastNameField = (EditText) findViewById(R.id.lastname1);
		middleNameField = (EditText) findViewById(R.id.middlename1);
		suffixSpinner = (Spinner) findViewById(R.id.suffix1);
		dobField = (EditText) findViewById(R.id.dob1);
		phone1Field = (EditText) findViewById(R.id.telephone1);
		phone2Field = (EditText) findViewById(R.id.telephone2);
		phone3Field = (EditText) findViewById(R.id.telephone3);
		companyNameField = (EditText) findViewById(R.id.comapanyname1);
		emailField = (EditText) findViewById(R.id.email1);
		driverLicenseField = (EditText) findViewById(R.id.driverlic1);
		ssnFirstField = (EditText) findViewById(R.id.ssn1);
		ssnMiddleField = (EditText) findViewById(R.id.ssn2);
		ssnLastField = (EditText) findViewById(R.id.ssn3);
		address1Field = (EditText) findViewById(R.id.address1);
		cityField = (EditText) findViewById(R.id.city1);
		zip1Field = (EditText) findViewById(R.id.zip1);
		zip2Field = (EditText) findViewById(R.id.zip2);
		bankAccountField = (EditText) findViewById(R.id.bankaccno1);
		routingNumberField = (EditText) findViewById(R.id.bankrno1);
		address2Field = (EditText) findViewById(R.id.address2Val);
		datePickerButton = (Button) findViewById(R.id.datepicker);
		deleteButton = (Button) findViewById(R.id.delete);
		dobLabel = (TextView) findViewById(R.id.dob);
		ssnRow = (TableRow) findViewById(R.id.ssn_lay);
		driverLicenseRow = (TableRow) findViewById(R.id.driverlic_lay);
		dobLayout = (LinearLayout) findViewById(R.id.dob_val_lay);
		driverLicenseStateSpinner = (Spinner) findViewById(R.id.driverlicstate1);
		countryCodeSpinner = (Spinner) findViewById(R.id.countrycode1);
		stateSpinner = (Spinner) findViewById(R.id.state1);
		checkingRadio = (RadioButton) findViewById(R.id.checking);
		savingsRadio = (RadioButton) findViewById(R.id.savings);
		try
		{
			
			// Chains the phone parts: the first is linked to the second and the second to the
			// third.
			phone1Field.addTextChangedListener(new FieldAdvanceWatcher(phone1Field,phone2Field));
			phone2Field.addTextChangedListener(new FieldAdvanceWatcher(phone2Field,phone3Field));
		}
		catch(Exception e)
		{
			
		}

		accountListView = (ListView) findViewById(R.id.accountinfoview);
		// The heading views share ids across layouts but are RelativeLayout on tablets and
		// TableLayout on phones, so the cast follows the device type.
		if(AppConfig2.isTablet)
		{
			headingsLayout = (RelativeLayout) findViewById(R.id.headings);
			headingsLayoutParam36 = (RelativeLayout) findViewById(R.id.headingsForParam36);
		}
		else
		{
			headingsTable = (TableLayout) findViewById(R.id.headings);
			headingsTableParam36 = (TableLayout) findViewById(R.id.headingsForParam36); 
		}
		dobField.setEnabled(false);
		// On tablets the standard heading is shown and the alternative heading is hidden.
		if(AppConfig2.isTablet)
		{
			headingsLayout = (RelativeLayout) findViewById(R.id.headings);
			headingsLayoutParam36 = (RelativeLayout) findViewById(R.id.headingsForParam36);
			headingsLayout.setVisibility(View.VISIBLE);
			headingsLayoutParam36.setVisibility(View.GONE);
		}
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new OneTimePayEcheckSubmitListener(this));
		datePickerButton.setOnClickListener(new OneTimePayEcheckConfirmListener(this));
		deleteButton.setOnClickListener(new OneTimePayEcheckRemoveListener(this));
	}
	/**
	 * Splits the stored telephone into the three phone fields. A 12-character value such as
	 * "555-123-4567" is cut at fixed positions, a 10-character value such as "5551234567"
	 * likewise, and any other length is split on "-" or else on a space. An area code of "000"
	 * leaves the first field empty, and values of seven characters or fewer are ignored.
	 */
	public void fillTelephone()
	{
		String phoneNumber = (String) profileData.get("telephone");
		if ((phoneNumber == null) || phoneNumber.trim().equals(""))
										return;
		int numberLength = phoneNumber.length();
		try
		{
			if (numberLength > 7) 
			{
				if (phoneNumber.trim().length() == 12) 
				{
					if (!phoneNumber.substring(0, 3).equals("000"))
					{
						phone1Field.setText(phoneNumber.substring(0, 3));
					}
					phone2Field.setText(phoneNumber.substring(4, 7));
					phone3Field.setText(phoneNumber.substring(8, 12));
				}
				else if (phoneNumber.trim().length() == 10) 
				{
					if (!phoneNumber.substring(0, 3).equals("000"))
					{
						phone1Field.setText(phoneNumber.substring(0, 3));
					}
					phone2Field.setText(phoneNumber.substring(3, 6));
					phone3Field.setText(phoneNumber.substring(6, 10));
				}

				else
				{
					String[] phoneParts = null;
					if (phoneNumber.contains("-")) 
					{
						phoneParts = phoneNumber.split("-");
					}
					else if(phoneNumber.contains(" ")) 
					{
						phoneParts = phoneNumber.split(" ");
					}
					// With no "-" or space in the value, phoneParts is still null here and the
					// length check throws into the catch, leaving the fields empty.
					if (phoneParts.length > 2)
					{
						if (phoneParts[0].trim().equals("000"))
						{
							phone1Field.setText("");
						}
						else
						{
							phone1Field.setText(phoneParts[0]);
						}

						phone2Field.setText(phoneParts[1]);
						phone3Field.setText(phoneParts[2]);
					}
					else if(phoneParts.length > 1)
					{
						phone2Field.setText(phoneParts[0]);
						phone3Field.setText(phoneParts[1]);
					}

				}
			}
		}
		catch (Exception e)
		{
			
		}
	}
	/**
	 * Splits the stored zip after removing spaces and dashes, for example "12345-6789" becomes
	 * "123456789" and then "12345" plus "6789". Five characters fill only the first field. Values
	 * shorter than five characters, counted before the removal, are ignored.
	 */
	public void fillZip()
	{
		try
		{
			String zipCode = (String) profileData.get("zip");
			if ((zipCode != null) && !zipCode.trim().equals("") && zipCode.length() >= 5) 
			{	
				zipCode = zipCode.replace(" ", "");
				zipCode = zipCode.replace("-", "");
				if(zipCode.trim().length() == 10)
				{
					zip1Field.setText(zipCode.substring(0,5));
					zip2Field.setText(zipCode.substring(6, 10));
					
				}
				else if(zipCode.trim().length() > 5 && zipCode.trim().length() <= 9)
				{
					zip1Field.setText(zipCode.substring(0,5));
					zip2Field.setText(zipCode.substring(5, zipCode.trim().length()));
	
				}
				else
				{
					zip1Field.setText(zipCode);
				}
			}
		}
		catch (Exception e)
		{
			
		}	
	}
	/**
	 * Loads the stored SSN into the three fields, masking the first two parts and keeping the full
	 * dashed value in fullSsn for buildRequestXml. "123456789" gives "***", "**", "6789" and
	 * fullSsn "123-45-6789"; a dashed value of 10 or more characters is split on "-". Any other
	 * value is copied to fullSsn unmasked and leaves the fields empty.
	 */
	public void fillSsn()
	{
		try
		{
			String socialSecurityNumber = (String) profileData.get("ProfileSSN");
			// A stored value of zeros only is shown as an empty SSN.
			if ((socialSecurityNumber!= null) && (!socialSecurityNumber.replace(" ", "").trim().equals("")) && (socialSecurityNumber.replace("-", "").trim().matches("0+"))) 
			{
				ssnFirstField.setText("");
				ssnMiddleField.setText("");
				ssnLastField.setText("");
			}
			else if (socialSecurityNumber!= null && (!socialSecurityNumber.replace(" ", "").trim().equals("")) && socialSecurityNumber.length() == 9)
			{
				ssnFirstField.setText(socialSecurityNumber.substring(0, 3));
				ssnMiddleField.setText(socialSecurityNumber.substring(3, 5));
				ssnLastField.setText(socialSecurityNumber.substring(5, 9));
				fullSsn = socialSecurityNumber.substring(0, 3);
				fullSsn = fullSsn + "-" + socialSecurityNumber.substring(3, 5);
				fullSsn = fullSsn + "-" + socialSecurityNumber.substring(5, 9);
				ssnFirstField.setText("***");
				ssnMiddleField.setText("**");
			}
			else if ((socialSecurityNumber != null) && !socialSecurityNumber.trim().equals("") && (socialSecurityNumber.length() >= 10))
			{

												String[] ssnParts = socialSecurityNumber.split("-");
												ssnFirstField.setText(ssnParts[0]);
												ssnMiddleField.setText(ssnParts[1]);
												ssnLastField.setText(ssnParts[2]);
												fullSsn = ssnParts[0];
												fullSsn = fullSsn + "-" + ssnParts[1];
												fullSsn = fullSsn + "-" + ssnParts[2];
												ssnFirstField.setText("***");
												ssnMiddleField.setText("**");
			}
			else
			{
				fullSsn = (String) profileData.get("ProfileSSN");
			}
		}
		catch (Exception e)
		{
		}
	}
	
	// true when the masked SSN fields were only partly re-entered
	boolean isSsnIncomplete()
	{
		boolean incompleteSsn = false;
		// Only a stored SSN longer than 10 characters, which is the dashed form, is checked; any
		// shorter value returns false.
		String profileSsn = ((String) profileData.get("ProfileSSN"));
		String firstField = ssnFirstField.getText().toString();
		String middleField = ssnMiddleField.getText().toString();
		String lastField =ssnLastField.getText().toString();
		if ((profileSsn != null) && !profileSsn.trim().equals("") && (profileSsn.length() > 10)) 
		{

			String[] profileSsnParts = profileSsn.split("-");
			String firstPartProfile = profileSsnParts[0];
			String secondPartProfile = profileSsnParts[1];
			String lastPartProfile = profileSsnParts[2];
			// Fields fully retyped with the stored last four digits count as complete.
			if ((!firstField.contains("*"))&& !middleField.contains("*")&& lastField.equals(lastPartProfile)) 
			{
				return incompleteSsn;
			}

			else if (!lastField.equals(lastPartProfile)
					&& (firstField.contains("*") || middleField.contains("*"))) 
			{
				incompleteSsn = true;
				return incompleteSsn;
			}
			else if (!lastField.equals(lastPartProfile)
					&& (firstField.contains("*"))) 
			{
				incompleteSsn = true;
				return incompleteSsn;
			}
			else if (!lastField.equals(lastPartProfile)
					&& (middleField.contains("*"))) 
			{
				incompleteSsn = true;
				return incompleteSsn;
			}
			else if ((firstField.contains("*")
					&& !middleField.contains("*"))
					|| (!firstField.contains("*") && middleField
							.contains("*"))
							|| (firstField.contains("*") && firstField
									.equals("***") == false)
									|| (middleField.contains("*") && middleField
											.equals("**") == false)) 
			{
				incompleteSsn = true;
				return incompleteSsn;
			}

			else if ((firstField.contains("*")) && !middleField.contains("*")) 
			{
				incompleteSsn = true;
				return incompleteSsn;
			} 
			else 
			{
				return incompleteSsn;
			}
		



	}
	return incompleteSsn;
}

	/**
	 * Returns true when any stored non-empty field differs from the form; stored values that are
	 * empty are never compared. Stored values are trimmed but the typed text is not, so a trailing
	 * space in a field counts as a change. validateAndSubmit calls it only when the account number
	 * is masked, to require the full number after other edits.
	 */
	boolean hasProfileChanged() 
	{
		boolean isDataChanged = false;
		
		if (sessionManager.getCoopParam26() != 0) 
		{

			// When getCoopParam26() is non-zero, birth date, licence number and licence state are
			// compared too. Dates, zip and phone are compared without separators: a stored
			// "12345-6789" matches "12345" plus "6789", and a stored "555-123-4567" matches the
			// three parts joined.
			if ((!((String) profileData.get("firstName")).trim().equals("") && !((String) profileData
					.get("firstName")).trim().equals(
							firstNameField.getText().toString()))
							|| (!((String) profileData.get("lastName")).trim()
									.equals("") && !((String) profileData
											.get("lastName")).trim().equals(
													lastNameField.getText().toString()))
													|| (!((String) profileData.get("BirthDate")).trim()
															.equals("") && !((String) profileData
																	.get("BirthDate")).replace("/", "").trim().equals(
																			this.dobField.getText().toString()
																			.replace("/", "")))
																			|| (!((String) profileData
																					.get("DriverLicenceNumber")).trim().equals("") && !((String) profileData
																							.get("DriverLicenceNumber"))
																							.trim()
																							.equals(driverLicenseField.getText().toString()))
																							|| (!((String) profileData.get("DriverLicenceState")).trim().equals("") && !((String) profileData.get("DriverLicenceState")).trim()
																									.replace("-", "").equals(driverLicenseStateSpinner.getSelectedItem().toString()))
																									|| (!((String) profileData.get("address1")).trim()
																											.equals("") && !((String) profileData
																													.get("address1")).trim().equals(
																															this.address1Field.getText()
																															.toString()))
																															|| (!((String) profileData.get("city"))
																																	.trim().equals("") && !((String) profileData
																																			.get("city")).trim()
																																			.equals(cityField
																																					.getText().toString()))
																																					|| (!((String) profileData
																																							.get("state")).trim().equals("") && !((String) profileData
																																									.get("state")).trim().equals(
																																											stateSpinner.getSelectedItem().toString()))
																																											|| (!((String) profileData.get("zip")).trim().equals("") && !((String) profileData.get("zip")).replace("-", "").trim().equals(
																																													zip1Field.getText().toString() + zip2Field.getText().toString()))
																																													|| (!((String) profileData.get("countryCode")).trim().equals("") && countryCodeList
																																															.indexOf(countrySpinnerCode[countryCodeSpinner.getSelectedItemPosition()]) >= 0 && !((String) profileData.get("countryCode")).trim().equals(countrySpinnerCode[countryCodeSpinner.getSelectedItemPosition()]))
																																															|| (!((String) profileData.get("bankRouting")).trim().equals("") && !this.routingNumber
																																																	.equals(routingNumberField.getText().toString()))
																																																	|| (!((String) profileData.get("bankAcctNumber"))
																																																			.trim().equals("")
																																																			&& (bankAccountField.getText().toString().contains("*")
																																																					&& !last4Account.equals(bankAccountField
																																																							.getText().toString().replace("*", "")) || (!bankAccountField
																																																									.getText().toString().contains("*") && !((String) profileData.get("bankAcctNumber")).trim().equals(bankAccountField.getText().toString().replace("*", "")))))
																																																									|| (!((String) profileData.get("telephone")).trim().equals("") && !((String) profileData
																																																											.get("telephone")).replace("-", "")
																																																											.trim().equals(
																																																													phone1Field
																																																													.getText()
																																																													.toString()
																																																													+ phone2Field
																																																													.getText()
																																																													.toString()
																																																													+ phone3Field
																																																													.getText()
																																																													.toString()))
																																																													|| (!((String) profileData
																																																															.get("AccountType")).trim()
																																																															.equals("") && !((String) profileData
																																																																	.get("AccountType"))
																																																																	.replace("-", "").trim()
																																																																	.equals(accountTypeCode))) 
			{

				isDataChanged = true;
			}

		} 
		else if (sessionManager.getCoopParam26() == 0) 
		{
			// Same comparison without the birth date and licence fields, which are hidden in this
			// mode. A masked account field is compared against last4Account; an unmasked one is
			// compared against the full stored number.
			if ((!((String) profileData.get("firstName")).trim().equals("") && !((String) profileData
					.get("firstName")).trim().equals(
							firstNameField.getText().toString()))
							|| (!((String) profileData.get("lastName")).trim()
									.equals("") && !((String) profileData
											.get("lastName")).trim().equals(
													lastNameField.getText().toString()))
													|| (!((String) profileData.get("address1")).trim()
															.equals("") && !((String) profileData
																	.get("address1")).trim().equals(
																			this.address1Field.getText()
																			.toString()))
																			|| (!((String) profileData.get("city"))
																					.trim().equals("") && !((String) profileData
																							.get("city")).trim()
																							.equals(cityField
																									.getText().toString()))
																									|| (!((String) profileData
																											.get("state")).trim().equals("") && !((String) profileData
																													.get("state")).trim().equals(
																															stateSpinner.getSelectedItem().toString()))
																															|| (!((String) profileData.get("zip")).trim().equals("") && !((String) profileData.get("zip")).replace("-", "").trim().equals(
																																	zip1Field.getText().toString() + zip2Field.getText().toString()))
																																	|| (!((String) profileData.get("countryCode")).trim().equals("") && countryCodeList
																																			.indexOf(countrySpinnerCode[countryCodeSpinner.getSelectedItemPosition()]) >= 0 && !((String) profileData.get("countryCode")).trim().equals(countrySpinnerCode[countryCodeSpinner.getSelectedItemPosition()]))
																																			|| (!((String) profileData.get("bankRouting")).trim().equals("") && !this.routingNumber
																																					.equals(routingNumberField.getText().toString()))
																																					|| (!((String) profileData.get("bankAcctNumber"))
																																							.trim().equals("")
																																							&& (bankAccountField.getText().toString().contains("*")
																																									&& !last4Account.equals(bankAccountField
																																											.getText().toString().replace("*", "")) || (!bankAccountField
																																													.getText().toString().contains("*") && !((String) profileData.get("bankAcctNumber")).trim().equals(bankAccountField.getText().toString().replace("*", "")))))
																																													|| (!((String) profileData.get("telephone")).trim().equals("") && !((String) profileData
																																															.get("telephone")).replace("-", "")
																																															.trim().equals(
																																																	phone1Field
																																																	.getText()
																																																	.toString()
																																																	+ phone2Field
																																																	.getText()
																																																	.toString()
																																																	+ phone3Field
																																																	.getText()
																																																	.toString()))
																																																	|| (!((String) profileData
																																																			.get("AccountType")).trim()
																																																			.equals("") && !((String) profileData
																																																					.get("AccountType"))
																																																					.replace("-", "").trim()
																																																					.equals(accountTypeCode))) 
			{

				isDataChanged = true;

			}
		}
		return isDataChanged;
	}
	/**
	 * Loads the default SharedPreferences and the stored locations and profile name, then
	 * publishes intentExtras, the preferences and locationsData through CountTimer's static
	 * fields. Exceptions are ignored, leaving those statics unchanged.
	 */
	void loadPreferences()
	{
		try
		{
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			locationsData = preferenceStore.getPrefLocations();
			routingSource = preferenceStore.getProfileName();
			// With stored locations, they become AppConfig2.userId and the current offline flag is
			// kept as it is; without them, offline mode is switched on.
			if (locationsData != null) 
			{
				AppConfig2.userId = locationsData;
				if (AppConfig2.offlineMode)
				{
					AppConfig2.offlineMode = true;
				} 
				else 
				{
					AppConfig2.offlineMode = false;
				}
			} 
			else 
			{
				AppConfig2.offlineMode = true;
			}
			CountTimer.intentExtras = intentExtras;

			CountTimer.sharedPreferences = sharedPreferences; 
			CountTimer.locationsData = locationsData;
		}
		catch(Exception e)
		{

		}
	}
}
