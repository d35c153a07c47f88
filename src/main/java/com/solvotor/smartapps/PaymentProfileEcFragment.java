/*
 * Shows and edits an e-check payment profile: the holder's name, birth date, phone, email, ID and
 * SSN, address, and bank routing and account numbers. onCreateView inflates a tablet or phone
 * layout and reads the arguments. It then finds the views, fills the spinners, loads the profile,
 * wires the listeners and sets field visibility, in that order. Outside payment mode the profile
 * comes from a SOAP request whose callback is built with this fragment; in payment mode it comes
 * from the shared DetailSelection. readFields copies the widgets into string fields, the validate
 * methods check them and rewrite some of them, and buildRequestXml turns them into an encrypted
 * XML request.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.DetailSelection;
import com.solvotor.smartapps.data.Listing;
import com.solvotor.smartapps.data.SessionState;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.FieldAdvanceWatcher;
import com.solvotor.smartapps.ui.ZipValidator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Each click listener, dialog listener and response callback is a separate class that is given
 * this fragment when it is constructed.
 */
public class PaymentProfileEcFragment extends BaseFragment {

	private View rootView;

	/**
	 * A Listing whose getters carry the profile fields. populateFields reads them this way:
	 * getTitle is the first name, getSubtitle the last name, getDate the suffix, getFax the
	 * licence state, getEmail the state, getCity the country code, getImageUrl the phone, getNotes
	 * the SSN, getZip the account number, getAddress the zip code, getState the routing number and
	 * getStatus the account type.
	 */
	Listing paymentProfile;

	/**
	 * Index 0 is a single space, the blank choice, which readFields trims to an empty string.
	 * Spinner positions index this array directly, so its order must match the adapter's.
	 */
	private String[] suffixes = new String[] { " ", "Jr", "Sr", "I", "II",
			"III", "IV", "V", "VI", "VII", "VIII", "IX" };

	/**
	 * Shared by the licence-state spinner and the address-state spinner. Index 0 is the blank
	 * choice.
	 */
	private String[] stateCodes = new String[] { " ", "AA", "AB", "AE", "AK",
			"AL", "AP", "AR", "AS", "AZ", "BC", "CA", "CO", "CT", "DC", "DE",
			"FL", "GA", "GU", "HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA",
			"MA", "MB", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NB", "NC",
			"ND", "NE", "NF", "NH", "NJ", "NM", "NS", "NT", "NV", "NY", "OH",
			"OK", "ON", "OR", "PA", "PE", "PQ", "PR", "RI", "SC", "SD", "SK",
			"TN", "TX", "UT", "VA", "VI", "VT", "WA", "WI", "WV", "WY" };

	private String[] countryNames = new String[] { " ", "USA", "Canada",
			"Mexico" };
	/**
	 * Parallel to countryNames: spinner position i shows countryNames[i] and sends
	 * countryCodes[i], so both arrays must keep the same length and order.
	 */
	String[] countryCodes = new String[] { " ", "US", "CN", "MX" };

	EditText firstNameField;
	EditText lastNameField;
	EditText middleNameField;

	Spinner suffixSpinner;

	/**
	 * Static so that the static setDobText can write to it; it refers to the field of the most
	 * recently created view.
	 */
	static EditText dobField;
	private Button datePicker;
	EditText phone1Field;
	EditText phone2Field;
	EditText phone3Field;

	EditText companyField;
	EditText emailField;
	EditText driverLicField;

	EditText ssn1Field, ssn2Field, ssn3Field;

	EditText address1Field;
	EditText address2Field;
	EditText cityField;

	Spinner driverLicStateSpinner, stateSpinner, countrySpinner;
	RadioButton checkingRadio, savingsRadio;
	private Button submitButton;

	private Button resetButton, deleteButton, backButton;
	EditText zipField1, zipField2, bankRoutingField, bankAccountField;

	CheckBox createProfileBox;

	String zip;
	/**
	 * Filled by readFields and the validators. profilePhone is set only in validatePhone, so
	 * validatePhone must run before buildRequestXml.
	 */
	String firstName, lastName, middleName, suffix, profilePhone,
			companyName, email, driverLicense, driverLicState, ssn, address1,
			address2, city, countryCode, state, zipPart1, zipPart2,
			bankRouting, bankAccount, accountType;
	/**
	 * Holds MM/DD/YYYY after readFields and YYYYMMDD after validateDob succeeds.
	 */
	private String dobValue;
	private String phone1, phone2, phone3;
	// SSN parts as entered, masked parts hold "***" and "**"
	private String ssnPart1, ssnPart2, ssnPart3;
	/**
	 * Cleared in setupAdapters when getCoopParam26 is 0. When false, the SSN, licence and
	 * birth-date rows are hidden, their checks are skipped, and the request sends those tags
	 * empty.
	 */
	boolean ssnEnabled = true;
	/**
	 * Set by validatePhone and validateSsn when the input differs from the saved profile, and read
	 * by validateAccount. Nothing here sets it back to false.
	 */
	private boolean dataChanged = false;
	boolean pending = false;
	AppUtils formUtils;
	ZipValidator inputHelper;
	/**
	 * Comes from the "payment" argument. When true, the submit button reads Continue, back and
	 * create-profile are offered, and the profile is taken from DetailSelection instead of the
	 * server.
	 */
	boolean paymentMode;
	AlertDialog dialog;
	DatePickerFragment2 profileListener = null;

	SessionState memberRecord;

	private View.OnClickListener datePickerListener = new DatePickerClickListener(
			this);

	private View.OnClickListener resetListener = new ClearFormClickListener2(
			this);

	private View.OnClickListener deleteListener = new DeleteEcheckClickListener(
			this);

	private View.OnClickListener backListener = new PaymentClickListener2(
			this);

	private View.OnClickListener submitListener = new ECSubmitClickListener(
			this);

	/**
	 * In profile mode the form is filled only after the asynchronous request's callback returns,
	 * so the fields start empty. In payment mode populateFields runs immediately on the selected
	 * listing.
	 */
	private void loadPaymentProfile() {
		if (paymentMode == false) {
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("memberNumber", dataCache.getCategory());
			requestParams.put("paymentType", "EC");

			SoapRequestTask profileTask = new SoapRequestTask(getActivity(),
					profileCallback, "GetPaymentProfile", requestParams,
					"E-check Profile", "Please wait...", true);
			profileTask.execute();
		} else {
			paymentProfile = DetailSelection.getInstance().getSelected();
			populateFields();
		}
	}

	/**
	 * Chains the phone fields' watchers: phone1 is paired with phone2, and phone2 with phone3.
	 * Phone3 gets no watcher. Any exception while adding them is ignored.
	 */
	private void setupListeners() {
		datePicker.setOnClickListener(datePickerListener);
		submitButton.setOnClickListener(submitListener);
		resetButton.setOnClickListener(resetListener);
		deleteButton.setOnClickListener(deleteListener);
		backButton.setOnClickListener(backListener);
		try {
			phone1Field.addTextChangedListener(new FieldAdvanceWatcher(
					phone1Field, phone2Field));
			phone2Field.addTextChangedListener(new FieldAdvanceWatcher(
					phone2Field, phone3Field));
		} catch (Exception e) {

		}
	}

	/**
	 * Relies on getView falling back to rootView, because it runs inside onCreateView. The tablet
	 * and phone layouts use different row ids, so the rows that are hidden for the birth date and
	 * licence state differ between them.
	 */
	private void applyFieldVisibility() {
		if (!ssnEnabled) {
			TableRow ssnLayout = (TableRow) getView().findViewById(
					R.id.ssn_lay);
			TableRow dlicLayout = (TableRow) getView().findViewById(
					R.id.driverlic_lay);

			ssnLayout.setVisibility(View.GONE);
			dlicLayout.setVisibility(View.GONE);

			if (preferences.isTablet()) {
				TextView dobLabel = (TextView) getView().findViewById(
						R.id.dob);
				LinearLayout dobValueLayout = (LinearLayout) getView()
						.findViewById(R.id.dob_val_lay);
				dobLabel.setVisibility(View.GONE);
				dobValueLayout.setVisibility(View.GONE);
			} else {
				TableRow dobLayout = (TableRow) getView().findViewById(
						R.id.dob_lay);
				TableRow dlicStateLayout = (TableRow) getView().findViewById(
						R.id.driverlicstate_lay);
				dobLayout.setVisibility(View.GONE);
				dlicStateLayout.setVisibility(View.GONE);
			}
		}

		if (paymentMode == true) {

			submitButton.setText(getString(R.string.str_continue));
			backButton.setVisibility(View.VISIBLE);
			createProfileBox.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			// Even in payment mode the create-profile box is hidden when getEcProfileEnabled
			// returns 0.
			if (appState.getEcProfileEnabled() == 0) {
				createProfileBox.setVisibility(View.GONE);
			}
		} else {
			submitButton.setText(getString(R.string.submit));
			resetButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			createProfileBox.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty first name counts as having no saved profile: only the delete button is hidden and
	 * every field stays as it is. A null profile throws a NullPointerException that the outer
	 * catch swallows. Each spinner index stays 0, the blank entry, when its value is empty, null
	 * or not found.
	 */
	final void populateFields() {

		try {
			// country code index
			int countryIndex = 0;

			// without a saved profile the delete button is hidden
			if (paymentProfile.getTitle().isEmpty()) {

				deleteButton.setVisibility(View.GONE);

			} else {

				// suffix
				int suffixIndex = 0;
				try {
					String suffixText = paymentProfile.getDate();
					// Uses an exact, case-sensitive match. For example, "Jr" selects index 1, but
					// "JR" leaves index 0.
					if (suffixText.length() > 0) {
						for (int i = 0; i < suffixes.length; i++) {
							if (suffixes[i].equals(suffixText)
									&& suffixes[i].length() == suffixText
											.length()) {
								suffixIndex = i;
								break;
							}
						}
					} else {
						suffixIndex = 0;
					}
				} catch (NullPointerException e) {
					suffixIndex = 0;
				}

				// driver license state
				int licenseStateIndex = 0;
				try {
					String driverlicenseText = paymentProfile.getFax();
					if (driverlicenseText.length() > 0) {
						for (int i = 0; i < stateCodes.length; i++) {
							// Takes the first matching code. A code not in the list leaves the
							// blank entry selected.
							if (stateCodes[i].equals(driverlicenseText)) {
								licenseStateIndex = i;
								break;
							}
						}
					} else {
						licenseStateIndex = 0;
					}
				} catch (NullPointerException e) {
					licenseStateIndex = 0;
				}

				// state
				int stateIndex = 0;
				try {
					String stateText = paymentProfile.getEmail();
					if (stateText.length() > 0) {
						for (int i = 0; i < stateCodes.length; i++) {
							if (stateCodes[i].equals(stateText)) {
								stateIndex = i;
								break;
							}
						}
					} else {
						stateIndex = 0;
					}
				} catch (NullPointerException e) {
					stateIndex = 0;
				}

				// country code
				try {
					String countrycodeText = paymentProfile.getCity();
					if (countrycodeText.length() > 0) {
						for (int i = 0; i < countryCodes.length; i++) {
							if (countryCodes[i].equals(countrycodeText)) {
								countryIndex = i;
								break;
							}
						}
					}
				} catch (NullPointerException e) {
				}

				// Returns three parts, with the area code blank when it is stored as 000.
				String[] phoneSplit = splitPhone(paymentProfile.getImageUrl());

				// split and mask ssn
				String ssnNumber = paymentProfile.getNotes();
				String[] ssnSplit = new String[] { "", "", "" };
				try {
					// Only an SSN with exactly 9 characters after removing spaces and dashes is
					// shown. For example, "111-22-3333" splits into "111", "22" and "3333", then
					// the first two parts become "***" and "**", so only "3333" stays readable.
					if (ssnNumber.length() > 0
							&& ssnNumber.replace(" ", "").replace("-", "")
									.length() == 9) {

						if (ssnNumber.contains("-")) {
							ssnSplit = ssnNumber.split("-");
						} else if (ssnNumber.contains(" ")) {
							ssnSplit = ssnNumber.split(" ");
						} else if (ssnNumber.length() == 9) {
							ssnSplit[0] = ssnNumber.substring(0, 3);
							ssnSplit[1] = ssnNumber.substring(3, 5);
							ssnSplit[2] = ssnNumber.substring(5, 9);
						}
						ssnSplit[0] = "***";
						ssnSplit[1] = "**";
					}
				} catch (Exception e) {
					ssnSplit = new String[] { "", "", "" };
					e.printStackTrace();
				}

				// mask account number, only the last four digits stay visible
				String mystring = "" + paymentProfile.getZip();
				String zipNumber = "";
				try {
					if (mystring.length() > 0) {
						int accNo = mystring.length();
						if (accNo > 4) {
							mystring = "**********"
									+ mystring.substring(accNo - 4, accNo);
						} else {
							mystring = "**********" + mystring;
						}
					}
					zipNumber = mystring;
				} catch (Exception e) {
					zipNumber = "";
					e.printStackTrace();
				}

				// split zip1 , zip2
				String addressLine1 = paymentProfile.getAddress();
				String[] zipSplit = new String[] { "", "" };
				try {
					if (addressLine1.length() > 0) {

						if (addressLine1.contains("-")) {
							zipSplit = addressLine1.split("-");
						} else if (addressLine1.contains(" ")) {
							zipSplit = addressLine1.split(" ");
						}

					}
					if (addressLine1.contains("-") == false
							&& addressLine1.contains(" ") == false) {
						if (addressLine1.length() == 10) {

							zipSplit[0] = "" + addressLine1.substring(0, 5);
							zipSplit[1] = "" + addressLine1.substring(6, 10);

						} else if (addressLine1.trim().length() > 6
								&& addressLine1.trim().length() <= 9) {
							zipSplit[0] = "" + addressLine1.substring(0, 5);
							zipSplit[1] = ""
									+ addressLine1.substring(5,
											addressLine1.trim().length());
						} else {
							zipSplit[0] = "" + addressLine1;
						}
					}
				} catch (Exception e) {
					zipSplit = new String[] { "", "" };
					e.printStackTrace();
				}

				// All widgets are set inside one try block, so an exception such as a phone array
				// shorter than three parts stops every later field from being set.
				try {
					firstNameField.setText(paymentProfile.getTitle());
					lastNameField.setText(paymentProfile.getSubtitle());
					middleNameField.setText(paymentProfile.getAuthor());
					dobField.setText(paymentProfile.getWebsite());
					phone1Field.setText(phoneSplit[0].trim());
					phone2Field.setText(phoneSplit[1].trim());
					phone3Field.setText(phoneSplit[2].trim());
					companyField.setText(paymentProfile.getUrl());
					emailField.setText(paymentProfile.getDescription());
					driverLicField.setText(paymentProfile.getCountry());

					ssn1Field.setText(ssnSplit[0].trim());
					ssn2Field.setText(ssnSplit[1].trim());
					ssn3Field.setText(ssnSplit[2].trim());
					address1Field.setText(paymentProfile.getCategory());
					address2Field.setText(paymentProfile.getTags());
					cityField.setText(paymentProfile.getPhone());
					zipField1.setText(zipSplit[0]);
					zipField2.setText(zipSplit[1]);
					bankRoutingField.setText(paymentProfile.getState());
					bankAccountField.setText(zipNumber);

					// Compared without regard to case. Any other status leaves both radio buttons
					// as they were.
					if (paymentProfile.getStatus().equalsIgnoreCase("C")) {
						checkingRadio.setChecked(true);
					} else if (paymentProfile.getStatus().equalsIgnoreCase("S")) {
						savingsRadio.setChecked(true);
					}

					suffixSpinner.setSelection(suffixIndex);
					driverLicStateSpinner.setSelection(licenseStateIndex);
					stateSpinner.setSelection(stateIndex);
					countrySpinner.setSelection(countryIndex);

					if (paymentMode == true) {
						// The create-profile box is checked only when the shared selection index
						// is 1.
						if (DetailSelection.getInstance().getIndex() == 1) {
							createProfileBox.setChecked(true);
						} else {
							createProfileBox.setChecked(false);
						}
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every text is trimmed. The zip parts are joined without a separator, so "12345" and "6789"
	 * give "123456789". ssn here may still contain masks; validateSsn rebuilds it. Spinner
	 * positions index the arrays directly.
	 */
	final void readFields() {

		firstName = firstNameField.getText().toString().trim();
		lastName = lastNameField.getText().toString().trim();
		middleName = middleNameField.getText().toString().trim();
		dobValue = dobField.getText().toString().trim();
		phone1 = phone1Field.getText().toString().trim();
		phone2 = phone2Field.getText().toString().trim();
		phone3 = phone3Field.getText().toString().trim();
		companyName = companyField.getText().toString().trim();
		email = emailField.getText().toString().trim();
		driverLicense = driverLicField.getText().toString().trim();
		ssnPart1 = ssn1Field.getText().toString().trim();
		ssnPart2 = ssn2Field.getText().toString().trim();
		ssnPart3 = ssn3Field.getText().toString().trim();
		address1 = address1Field.getText().toString().trim();
		address2 = address2Field.getText().toString().trim();
		city = cityField.getText().toString().trim();
		zipPart1 = zipField1.getText().toString().trim();
		zipPart2 = zipField2.getText().toString().trim();
		bankRouting = bankRoutingField.getText().toString().trim();
		bankAccount = bankAccountField.getText().toString().trim();

		zip = zipPart1 + zipPart2;
		ssn = ssnPart1 + ssnPart2 + ssnPart3;

		suffix = suffixes[suffixSpinner.getSelectedItemPosition()].trim();
		driverLicState = stateCodes[driverLicStateSpinner
				.getSelectedItemPosition()].trim();
		state = stateCodes[stateSpinner.getSelectedItemPosition()].trim();
		countryCode = countryCodes[countrySpinner.getSelectedItemPosition()]
				.trim();

		// If neither radio button is checked, the account type is sent empty.
		if (checkingRadio.isChecked()) {
			accountType = "C";
		} else if (savingsRadio.isChecked()) {
			accountType = "S";
		} else {
			accountType = "";
		}
	}

	/**
	 * Requires readFields and the validators to have run first, since it reads the fields they
	 * set. Every value is escaped through xmlText and the tags are written in a fixed order. If
	 * encryption throws, the plain XML is returned instead.
	 */
	final String buildRequestXml() {
		StringBuffer xmlBuilder = new StringBuffer();
		xmlBuilder.append("<data>")
				.append("<mbrno>" + xmlText(dataCache.getCategory()) + "</mbrno>")
				.append("<fname>" + xmlText(firstName) + "</fname>")
				.append("<lname>" + xmlText(lastName) + "</lname>")
				.append("<mname>" + xmlText(middleName) + "</mname>")
				.append("<suffix>" + xmlText(suffix) + "</suffix>")
				.append("<companyname>" + xmlText(companyName) + "</companyname>")
				.append("<profilephone>" + xmlText(profilePhone) + "</profilephone>")
				.append("<profileemail>" + xmlText(email) + "</profileemail>")
				.append("<profileaddr1>" + xmlText(address1) + "</profileaddr1>")
				.append("<profileaddr2>" + xmlText(address2) + "</profileaddr2>")
				.append("<profilecity>" + xmlText(city) + "</profilecity>")
				.append("<profilestate>" + xmlText(state) + "</profilestate>")
				.append("<profilezip>" + xmlText(zip) + "</profilezip>")
				.append("<countrycode>" + xmlText(countryCode) + "</countrycode>")
				.append("<banktransit>" + xmlText(bankRouting) + "</banktransit>")
				.append("<bankacctnbr>" + xmlText(bankAccount) + "</bankacctnbr>");

		// With SSN collection disabled, the same four tags are still sent, only empty, so the
		// element set stays the same.
		if (ssnEnabled) {
			xmlBuilder.append("<idnumber>" + xmlText(driverLicense) + "</idnumber>")
					.append("<idstate>" + xmlText(driverLicState) + "</idstate>")
					.append("<birthdate>" + xmlText(dobValue) + "</birthdate>")
					.append("<profilessn>" + xmlText(ssn) + "</profilessn>");
		} else {
			xmlBuilder.append("<idnumber></idnumber>")
					.append("<idstate></idstate>").append("<birthdate></birthdate>")
					.append("<profilessn></profilessn>");
		}

		xmlBuilder.append("<accttype>" + xmlText(accountType) + "</accttype>");
		xmlBuilder.append("</data>");
		String req = xmlBuilder.toString();
		try {
			String modifiedString = ResponseParser.encrypt(req);
			req = modifiedString;
		} catch (Exception e) {

		}
		return req;
	}

	/**
	 * String.valueOf turns null into the text "null". htmlEncode then escapes the ampersand, the
	 * angle brackets and the quotes.
	 */
	private static String xmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	private ResponseCallback profileCallback = new PaymentProfileCallback2(this);

	/**
	 * Returns null when the date is valid or when ssnEnabled is false. Otherwise it returns the
	 * first error, checked in this order: empty, bad format or future date, then too young. On
	 * success it rewrites dobValue.
	 */
	final String validateDob() {
		String errorMessage = null;
		if (ssnEnabled) {
			int minCustomerAge = 16;
			boolean invalidFormat = false;
			boolean invalidDate = false;
			boolean validAge = true;
			if (dobValue != null && !dobValue.isEmpty()) {
				if (!AppUtils.isValidDate(dobValue)) {
					invalidFormat = true;
				} else {
					GregorianCalendar today = new GregorianCalendar();
					// The split assumes three slash-separated numbers, which isValidDate is relied
					// on to have checked.
					String[] parts = dobValue.split("/");
					int month = Integer.parseInt(parts[0]);
					int day = Integer.parseInt(parts[1]);
					int year = Integer.parseInt(parts[2]);
					Calendar calendarBirth = Calendar.getInstance();
					Calendar calendarToday = Calendar.getInstance();
					calendarBirth.set(year, month - 1, day);
					// Despite its name, this holds the birth date plus 16 years. If that moment is
					// still after now, the customer is under 16. For example, someone born 15
					// years ago fails.
					calendarToday.set(year, month - 1, day);
					calendarToday.add(Calendar.YEAR, minCustomerAge);
					// A future birth date is reported with the format message, not the age
					// message.
					if (calendarBirth.after(today)) {
						validAge = true;
						invalidDate = true;
					} else if (calendarToday.after(today)) {
						validAge = false;

					}
				}
			}

			if (dobValue == null || dobValue.isEmpty()) {
				errorMessage = "Date of Birth: The required field is empty.";
			} else if ((invalidFormat || invalidDate)) {
				errorMessage = "Date of Birth: Invalid date format.";
			} else if (!validAge) {
				errorMessage = "DOB: The customer must be at least "
						+ minCustomerAge + " years of age.";
			}

			// MM/DD/YYYY becomes YYYYMMDD for the request
			if (errorMessage == null) {
				String[] dateParts = dobValue.split("/");
				// Calling this again on the already rewritten value would fail, because YYYYMMDD
				// has no slashes. validateAccount reads the field's text instead, which keeps the
				// MM/DD/YYYY form.
				dobValue = dateParts[2] + dateParts[0] + dateParts[1];
			}
		}
		return errorMessage;
	}

	/**
	 * A blank number gives the required-field error; otherwise AppUtils.isValidPhone decides. It
	 * also sets dataChanged when the input differs from the saved phone. It always builds
	 * profilePhone, even when an error is returned.
	 */
	final String validatePhone() {
		String errorMessage = null;
		String inputPhone = phone1 + phone2 + phone3;
		if (inputPhone.toString().length() <= 0) {
			errorMessage = "Telephone: The required field is empty.";
		} else if (inputPhone.length() > 0
				&& !formUtils.isValidPhone(phone1, phone2, phone3)) {
			errorMessage = "Telephone: Invalid Telephone Number.";
		}
		try {
			String phoneNumber = paymentProfile.getImageUrl();
			// splitPhone returns three blanks for a null saved phone, so only a null profile
			// reaches the catch, and in that case dataChanged is left untouched.
			if (inputPhone
					.equals((splitPhone(phoneNumber)[0]
							+ splitPhone(phoneNumber)[1]
							+ splitPhone(phoneNumber)[2]).replace(" ", "")
							.replace("-", ""))) {

			} else {
				dataChanged = true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		if (phone1.isEmpty()) {
			// A missing area code is stored as 000, for example "", "123", "4567" gives
			// "000-123-4567". splitPhone turns 000 back into a blank area code when the profile is
			// shown again.
			profilePhone = "000-" + phone2 + "-" + phone3;
		} else {
			profilePhone = phone1 + "-" + phone2 + "-" + phone3;
		}

		return errorMessage;
	}

	final String validateEmail() {
		String errorMessage = null;
		Pattern emailPattern = Pattern.compile(
				"^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$",
				Pattern.CASE_INSENSITIVE);
		boolean validEmail = emailPattern.matcher(email).matches();
		if (email.trim().length() > 0 && !validEmail) {
			errorMessage = "E-Mail: Invalid E-mail format.";
		}
		return errorMessage;
	}

	/**
	 * Splits the saved SSN the same way populateFields does, so it can tell untouched masks from
	 * edits. Masked parts are replaced by the saved digits. Only an SSN longer than zero but
	 * shorter than 9 characters is a format error, so an empty SSN passes. A mix of masks and
	 * edits requires re-entering the full number.
	 */
	final String validateSsn() {
		String errorMessage = null;
		try {
			boolean ssnMatch = false;
			if (ssnEnabled) {
				String ssnOld = paymentProfile.getNotes();
				String[] ssnSplit = new String[3];
				try {
					if (ssnOld.length() > 0
							&& ssnOld.replace(" ", "").replace("-", "")
									.length() == 9) {

						if (ssnOld.contains("-")) {
							ssnSplit = ssnOld.split("-");
						} else if (ssnOld.contains(" ")) {
							ssnSplit = ssnOld.split(" ");
						} else if (ssnOld.trim().length() == 9) {
							ssnSplit[0] = ssnOld.substring(0, 3);
							ssnSplit[1] = ssnOld.substring(3, 5);
							ssnSplit[2] = ssnOld.substring(5, 9);
						}

						// a partly masked SSN must be entered again in full
						if (ssnPart1.contains("*") || ssnPart2.contains("*")
								|| !ssnPart3.equals(ssnSplit[2])) {
							if (!ssnPart3.equals(ssnSplit[2])
									&& (ssnPart1.contains("*") || ssnPart2
											.contains("*"))) {
								ssnMatch = true;
							} else if (!ssnPart3.equals(ssnSplit[2])
									&& ssnPart1.contains("*")) {
								ssnMatch = true;
							} else if (!ssnPart3.equals(ssnSplit[2])
									&& ssnPart2.contains("*")) {
								ssnMatch = true;
							} else if ((!ssnPart1.equals("***") || !ssnPart2
									.equals("**"))
									&& ssnPart3.equals(ssnSplit[2])) {
								ssnMatch = true;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// masked parts are taken from the saved SSN
				if (ssnPart1.contains("*")) {
					ssn = ssnSplit[0];
				} else {
					ssn = ssnPart1;
				}

				if (ssnPart2.contains("*")) {
					ssn = ssn + ssnSplit[1];
				} else {
					ssn = ssn + ssnPart2;
				}

				ssn = ssn + ssnPart3;

				if (ssn.length() > 0 && ssn.length() < 9) {
					errorMessage = "SSN: Invalid SSN format -a nine digit number is required.";
				} else if (ssnMatch) {
					errorMessage = "SSN: Re-enter complete SSN.";
				}

				// The rebuilt SSN is compared with the saved digits without spaces or dashes. Any
				// difference marks the form as changed for validateAccount.
				if (ssn.equals(ssnOld.replace(" ", "").replace("-", ""))) {
				} else {
					dataChanged = true;
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return errorMessage;
	}

	final String validateAccount() {
		String errorMessage = null;
		String mystring = null;
		try {
			String accountNumber = "" + paymentProfile.getZip();

			mystring = "";
			if (accountNumber.length() > 0) {
				int accNo = accountNumber.length();
				if (accNo > 4) {
					mystring = "**********" + accountNumber.substring(accNo - 4,
							accNo);
				} else {
					mystring = "**********" + accountNumber;
				}
			}
		} catch (NullPointerException e) {

		}

		// a masked account number is only accepted when nothing else changed
		if (bankAccount != null && !bankAccount.isEmpty()) {
			if (bankAccount.contains("*")) {
				if (mystring.equals(bankAccount) == false) {
					errorMessage = "Account Number: Please enter full Account Number.";
				} else if (dataChanged == true) {
					errorMessage = "Account Number: Please enter full Account Number.";
				} else if ((firstName.equals(paymentProfile.getTitle()) == false
						|| lastName.equals(paymentProfile.getSubtitle()) == false
						|| address1.equals(paymentProfile.getCategory()) == false
						|| city.equals(paymentProfile.getPhone()) == false
						|| state.equals(paymentProfile.getEmail()) == false
						|| countryCode.equals(paymentProfile.getCity()) == false
						|| bankRouting.equals(paymentProfile.getState()) == false || accountType
							.equals(paymentProfile.getStatus()) == false)) {
					errorMessage = "Account Number: Please enter full Account Number.";
				} else if (ssnEnabled
						&& (firstName.equals(paymentProfile.getTitle()) == false
								|| lastName.equals(paymentProfile.getSubtitle()) == false
								|| dobField.getText().toString().trim()
										.equals(paymentProfile.getWebsite()) == false
								|| driverLicense.equals(paymentProfile.getCountry()) == false
								|| driverLicState.equals(paymentProfile
										.getFax()) == false
								|| address1.equals(paymentProfile.getCategory()) == false
								|| city.equals(paymentProfile.getPhone()) == false
								|| state.equals(paymentProfile.getEmail()) == false
								|| countryCode.equals(paymentProfile.getCity()) == false
								|| bankRouting.equals(paymentProfile.getState()) == false || accountType
									.equals(paymentProfile.getStatus()) == false)) {
					errorMessage = "Account Number: Please enter full Account Number.";
				}
			}
		} else {
			errorMessage = "Account Number: The required field is empty.";
		}
		return errorMessage;
	}

	/**
	 * mm is zero-based, as Calendar months are, while dd is not. For example, mm 0 and dd 5 give
	 * "01/05/" followed by the year. The year is written without padding.
	 */
	static void setDobText(int mm, int dd, int yy) {
		StringBuilder month = new StringBuilder();
		StringBuilder date = new StringBuilder();

		if (mm + 1 <= 9) {
			month.append("0");
			month.append(mm + 1);
		} else {
			month.append(mm + 1);
		}
		if (dd <= 9) {
			date.append("0");
			date.append(dd);
		} else {
			date.append(dd);
		}

		dobField.setText(new StringBuilder().append(month).append("/")
				.append(date).append("/").append(yy));
	}

	/**
	 * Handles a space before a dash, as in "123 456-7890", a dash before a space, or dashes only,
	 * and returns three parts. With no separator, all three parts stay blank. A first part
	 * containing 000 blanks the area code, and a 2-character first part is shifted right into the
	 * exchange and number slots.
	 */
	private String[] splitPhone(String phone) {
		String[] phoneSplit = new String[] { "", "", "" };
		try {
			if (phone.length() > 0) {
				if (phone.contains("-") && phone.contains(" ")) {
					if (phone.indexOf("-") > phone.indexOf(" ")) {
						phoneSplit[0] = phone.split(" ")[0];
						phoneSplit[1] = phone.split(" ")[1].split("-")[0];
						phoneSplit[2] = phone.split(" ")[1].split("-")[1];
					} else {
						phoneSplit[0] = phone.split("-")[0];
						phoneSplit[1] = phone.split("-")[1].split(" ")[0];
						phoneSplit[2] = phone.split("-")[1].split(" ")[1];
					}
				} else if (phone.contains("-")) {
					phoneSplit = phone.split("-");
				} else if (phone.contains(" ")) {
					phoneSplit = phone.split(" ");
				}
				if (phoneSplit[0].contains("000")) {
					phoneSplit[0] = "";
				} else if (phoneSplit[0].length() == 2) {
					phoneSplit = new String[] { "", phoneSplit[0],
							phoneSplit[1] };
				}
			}
		} catch (NullPointerException e) {
			phoneSplit = new String[] { "", "", "" };
			e.printStackTrace();
		}
		return phoneSplit;
	}

	/**
	 * Runs during onCreateView, before the fragment's view is attached, so it depends on the
	 * getView fallback to rootView.
	 */
	private void findViews() {

		inputHelper = new ZipValidator();
		firstNameField = (EditText) getView().findViewById(R.id.firstname1);
		lastNameField = (EditText) getView().findViewById(R.id.lastname1);
		middleNameField = (EditText) getView().findViewById(R.id.middlename1);
		suffixSpinner = (Spinner) getView().findViewById(R.id.suffix1);

		dobField = (EditText) getView().findViewById(R.id.dob1);
		datePicker = (Button) getView().findViewById(R.id.datepicker);
		phone1Field = (EditText) getView().findViewById(R.id.telephone1);
		phone2Field = (EditText) getView().findViewById(R.id.telephone2);
		phone3Field = (EditText) getView().findViewById(R.id.telephone3);

		companyField = (EditText) getView().findViewById(R.id.comapanyname1);
		emailField = (EditText) getView().findViewById(R.id.email1);
		driverLicField = (EditText) getView().findViewById(R.id.driverlic1);
		driverLicStateSpinner = (Spinner) getView().findViewById(
				R.id.driverlicstate1);
		ssn1Field = (EditText) getView().findViewById(R.id.ssn1);
		ssn2Field = (EditText) getView().findViewById(R.id.ssn2);
		ssn3Field = (EditText) getView().findViewById(R.id.ssn3);
		address1Field = (EditText) getView().findViewById(R.id.address1);
		address2Field = (EditText) getView().findViewById(R.id.address2);
		cityField = (EditText) getView().findViewById(R.id.city1);
		stateSpinner = (Spinner) getView().findViewById(R.id.state1);
		zipField1 = (EditText) getView().findViewById(R.id.zip1);
		zipField2 = (EditText) getView().findViewById(R.id.zip2);

		countrySpinner = (Spinner) getView().findViewById(R.id.countrycode1);
		bankRoutingField = (EditText) getView().findViewById(R.id.bankrno1);
		bankAccountField = (EditText) getView().findViewById(R.id.bankaccno1);
		checkingRadio = (RadioButton) getView().findViewById(R.id.checking);
		savingsRadio = (RadioButton) getView().findViewById(R.id.savings);
		submitButton = (Button) getView().findViewById(R.id.submit);
		resetButton = (Button) getView().findViewById(R.id.reset);
		deleteButton = (Button) getView().findViewById(R.id.delete);
		backButton = (Button) getView().findViewById(R.id.back);
		createProfileBox = (CheckBox) getView().findViewById(R.id.createprofile);
		formUtils = new AppUtils(getActivity());

	}

	ResponseCallback submitCallback = new ResultCallback(this);

	/**
	 * Neither the back key nor a touch outside closes it. The dialog is kept in the dialog field,
	 * where the listener classes built with this fragment can reach it.
	 */
	void showConfirmDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new ECDeleteConfirmListener(this));
		builder.setNegativeButton("Cancel", new DismissDialogListener3(this));
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Tablets use the sized adapter variants. The date field is disabled, so it changes only
	 * through setDobText. ssnEnabled is decided here, which is why this must run before
	 * applyFieldVisibility.
	 */
	private void setupAdapters() {
		ArrayAdapter<String> suffixAdapter = null;
		ArrayAdapter<String> driverLicenseStateAdapter = null;
		ArrayAdapter<String> stateAdapter = null;
		ArrayAdapter<String> countryAdapter = null;

		if (preferences.isTablet()) {

			suffixAdapter = formUtils.createSizedSpinnerAdapter(suffixes,
					getActivity());

			driverLicenseStateAdapter = formUtils.createSizedSpinnerAdapter(
					stateCodes, getActivity());

			stateAdapter = formUtils.createSizedSpinnerAdapter(stateCodes,
					getActivity());

			countryAdapter = formUtils.createSizedSpinnerAdapter(
					countryNames, getActivity());
		} else {

			suffixAdapter = formUtils.createSpinnerAdapter(suffixes, getActivity());

			driverLicenseStateAdapter = formUtils.createSpinnerAdapter(
					stateCodes, getActivity());

			stateAdapter = formUtils.createSpinnerAdapter(stateCodes, getActivity());

			countryAdapter = formUtils.createSpinnerAdapter(countryNames, getActivity());
		}
		suffixSpinner.setAdapter(suffixAdapter);
		driverLicStateSpinner.setAdapter(driverLicenseStateAdapter);
		stateSpinner.setAdapter(stateAdapter);
		countrySpinner.setAdapter(countryAdapter);

		dobField.setEnabled(false);

		if (appState.getCoopParam26() == 0) {
			ssnEnabled = false;
		}
	}

	/**
	 * Cannot be cancelled; the only way out is its OK button.
	 */
	void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setNeutralButton("OK", new AccountInfoDialogListener(this));
		builder.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (preferences.isTablet()) {
			rootView = inflater.inflate(
					R.layout.archose_payment_profile_ec, container,
					false);
		} else {
			rootView = inflater.inflate(R.layout.payment_profile_ec,
					container, false);
		}

		try {
			Bundle extras = getArguments();
			if (extras != null) {
				// The "position" and "mbrsep" arguments are stored. getBoolean returns false when
				// "payment" is absent, which selects profile mode.
				selectedPosition = extras.getInt("position");
				memberSeparator = extras.getString("mbrsep");
				paymentMode = extras.getBoolean("payment");

			}
		} catch (Exception e) {

		}

		try {

			// Replaces the uncaught-exception handler of the thread that creates the view.
			Thread.currentThread().setUncaughtExceptionHandler(
					new PrintingExceptionHandler(this));
		} catch (SecurityException se) {

		}

		// The order matters: views must exist before adapters, the profile load and listeners, and
		// ssnEnabled must be set before visibility is applied.
		findViews();
		setupAdapters();
		loadPaymentProfile();
		setupListeners();
		applyFieldVisibility();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// appState must be set here, because setupAdapters and applyFieldVisibility read it during
		// onCreateView.
		appState = AppConfig.getInstance();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {

			// The action bar is hidden only when the recorded OS version is above 3.0. Any
			// failure, such as a missing action bar, is ignored.
			if (AppConfig2.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {

		}
	}

	// falls back to the inflated root view before the view is attached
	@Override
	public View getView() {
		// This lets findViews and the visibility code look up views while onCreateView is still
		// running.
		View view = super.getView();
		return view == null ? rootView : view;
	}

}
