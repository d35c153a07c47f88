package com.solvotor.smartapps.xlarge;

import java.util.ArrayList;

import com.solvotor.smartapps.messages.AccountProfileInfo;

import org.a.a.a.g;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.comnui.AccountProfileUIElemnts;
import com.solvotor.smartapps.tasks.AccountProfileTask;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Tablet account profile, the twin of AccountLedgerFragment2. Shows the GetAccountProfile reply
 * passed in "actPrflData"; the name and the billing address are edited in two dialogs whose
 * accepted values go to nameValues and addressValues.
 */
public class AccountProfile_xlarge extends AccountProfileUIElemnts {

	String[] suffixes = { " ", "Jr", "Sr", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX" };
	String[] directions = { " ", "N", "S", "E", "W", "NE", "NW", "SE", "SW" };
	String[] streetSuffixes = { " ", "AVE", "BLVD", "CIR", "CT", "DR", "HWY", "LN", "LOOP", "PKWY", "PL", "RD",
			"ST", "TER", "TRL", "WAY" };
	String[] stateCodes = { " ", "AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "HI", "IA",
			"ID", "IL", "IN", "KS", "KY", "LA", "MA", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NC", "ND", "NE",
			"NH", "NJ", "NM", "NV", "NY", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VA", "VT",
			"WA", "WI", "WV", "WY" };

	/** Reply tags read into profileData; the keys are the tag names. */
	private final String[] profileTags = { "name", "lastname", "firstname", "middlename", "suffix", "parsedflag",
			"streetnbr", "dirprefix", "street", "streetsuffix", "dirsuffix", "address2", "city", "state", "zip",
			"zip4", "email1", "email2", "telephone", "incaseof", "spouse", "license", "smallbusiness" };

	HashMap<String, String> profileData = new HashMap<String, String>();
	HashMap<String, String> nameValues = new HashMap<String, String>();
	HashMap<String, String> addressValues = new HashMap<String, String>();
	boolean nameSaved, addressSaved;

	Dialog nameDialog, addressDialog;
	View nameFocusView, addressFocusView;
	EditText nameDisplayField, addressSummaryField, address2SummaryField, cityStateSummaryField, zipSummaryField,
			zipExtSummaryField;
	EditText lastNameField, firstNameField, middleNameField;
	Spinner suffixSpinner;
	EditText streetNumberField, streetNameField, address2Field, cityField, zipField, zipExtField;
	Spinner dirPrefixSpinner, streetSuffixSpinner, dirSuffixSpinner, stateSpinner;

	/**
	 * Landscape opens the side menu and portrait closes it.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			AppConfig2.isPortrait = false;
			showSideMenu();
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			AppConfig2.isPortrait = true;
			hideSideMenu();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		AppConfig2.retryLimit = 12;
		try {
			Thread.currentThread().setUncaughtExceptionHandler(new AccountProfileExceptionHandler(this));
		} catch (SecurityException e) {
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			actvtProfileData = extras.getString("actPrflData");
		}
		parseProfile(actvtProfileData);

		setupViews("Account Profile", intentExtras);
		// This screen's own menu entry is restyled and made unclickable.
		acctProfileLayout.setBackgroundResource(R.drawable.button);
		acctProfileLayout.setClickable(false);

		nameDisplayField = name;
		addressSummaryField = billingAddress1;
		address2SummaryField = billingAddress2;
		cityStateSummaryField = billingAddress3;
		zipSummaryField = billingAddress4;
		zipExtSummaryField = billingAddress5;
		nameFocusView = findViewById(R.id.nameEdit);
		addressFocusView = editBillingAddressButton;

		nameFocusView.setOnClickListener(new ShowNameDialogClickListener(this));
		editBillingAddressButton.setOnClickListener(new ShowAddressDialogClickListener(this));
		addressSummaryField.setOnClickListener(new ShowAddressDialogClickListener(this));
		submitButton.setOnClickListener(new ProfileSubmitClickListener(this));

		buildNameDialog();
		buildAddressDialog();
		showProfile();
	}

	/** Missing or empty tags are stored as "". */
	private void parseProfile(String response) {
		AppUtils xmlParser = new AppUtils(this);
		for (String tagName : profileTags) {
			try {
				profileData.put(tagName, xmlParser.getXmlText(response, tagName));
			} catch (Exception e) {
				profileData.put(tagName, "");
			}
		}
	}

	private void buildNameDialog() {
		nameDialog = new Dialog(this);
		nameDialog.setTitle("Name");
		nameDialog.setContentView(R.layout.account_profile_name);
		lastNameField = (EditText) nameDialog.findViewById(R.id.profLastName);
		firstNameField = (EditText) nameDialog.findViewById(R.id.profFirstName);
		middleNameField = (EditText) nameDialog.findViewById(R.id.profMiddleName);
		suffixSpinner = (Spinner) nameDialog.findViewById(R.id.profSuffix);
		suffixSpinner.setAdapter(new AppUtils(this).createSpinnerAdapter(suffixes, this));
		((Button) nameDialog.findViewById(R.id.profNameSave)).setOnClickListener(new NameSubmitClickListener(this));
		((Button) nameDialog.findViewById(R.id.profNameCancel)).setOnClickListener(new DismissNameAndResetClickListener(this));
	}

	private void buildAddressDialog() {
		AppUtils utils = new AppUtils(this);
		addressDialog = new Dialog(this);
		addressDialog.setTitle("Billing Address");
		addressDialog.setContentView(R.layout.account_profile_address);
		streetNumberField = (EditText) addressDialog.findViewById(R.id.profStreetNo);
		dirPrefixSpinner = (Spinner) addressDialog.findViewById(R.id.profDirPrefix);
		streetNameField = (EditText) addressDialog.findViewById(R.id.profStreet);
		streetSuffixSpinner = (Spinner) addressDialog.findViewById(R.id.profStreetSuffix);
		dirSuffixSpinner = (Spinner) addressDialog.findViewById(R.id.profDirSuffix);
		address2Field = (EditText) addressDialog.findViewById(R.id.profAddress2);
		cityField = (EditText) addressDialog.findViewById(R.id.profCity);
		stateSpinner = (Spinner) addressDialog.findViewById(R.id.profState);
		zipField = (EditText) addressDialog.findViewById(R.id.profZip);
		zipExtField = (EditText) addressDialog.findViewById(R.id.profZip4);
		dirPrefixSpinner.setAdapter(utils.createSpinnerAdapter(directions, this));
		streetSuffixSpinner.setAdapter(utils.createSpinnerAdapter(streetSuffixes, this));
		dirSuffixSpinner.setAdapter(utils.createSpinnerAdapter(directions, this));
		stateSpinner.setAdapter(utils.createSpinnerAdapter(stateCodes, this));
		((Button) addressDialog.findViewById(R.id.profAddressSave)).setOnClickListener(new AddressSubmitClickListener(this));
		((Button) addressDialog.findViewById(R.id.profAddressCancel)).setOnClickListener(new DismissAndResetClickListener(this));
	}

	/** Fills the read-only summaries and the other fields from the reply. */
	private void showProfile() {
		nameDisplayField.setText(profileData.get("name"));
		addressSummaryField.setText(profileData.get("streetnbr") + " " + profileData.get("dirprefix") + " "
				+ profileData.get("street") + " " + profileData.get("streetsuffix") + " "
				+ profileData.get("dirsuffix"));
		address2SummaryField.setText(profileData.get("address2"));
		cityStateSummaryField.setText(profileData.get("city") + " " + profileData.get("state"));
		zipSummaryField.setText(profileData.get("zip"));
		zipExtSummaryField.setText(profileData.get("zip4"));
		for (EditText display : new EditText[] { nameDisplayField, address2SummaryField, cityStateSummaryField,
				zipSummaryField, zipExtSummaryField }) {
			display.setEnabled(false);
		}
		// The address line stays clickable: a tap opens the address dialog.
		addressSummaryField.setFocusable(false);

		email.setText(profileData.get("email1"));
		confirmEmail.setText(profileData.get("email1"));
		email2.setText(profileData.get("email2"));
		confirmEmail2.setText(profileData.get("email2"));
		incaseOf.setText(profileData.get("incaseof"));
		spouse.setText(profileData.get("spouse"));
		license.setText(profileData.get("license"));
		smallBusiness.setText(profileData.get("smallbusiness"));
		account.setText(memberSeparator);
		String phone = profileData.get("telephone").replaceAll("[^0-9]", "");
		if (phone.length() == 10) {
			telephone1.setText(phone.substring(0, 3));
			telephone2.setText(phone.substring(3, 6));
			telephone3.setText(phone.substring(6));
		}
	}

	/** Loads the name dialog from the saved values, or from the reply before the first save. */
	void prepareNameDialog() {
		if (nameSaved) {
			lastNameField.setText(nameValues.get("lastVal"));
			firstNameField.setText(nameValues.get("firstVal"));
			middleNameField.setText(nameValues.get("middleVal"));
			select(suffixSpinner, suffixes, nameValues.get("sufixVal"));
		} else {
			lastNameField.setText(profileData.get("lastname"));
			firstNameField.setText(profileData.get("firstname"));
			middleNameField.setText(profileData.get("middlename"));
			select(suffixSpinner, suffixes, profileData.get("suffix"));
		}
	}

	/** Loads the address dialog from the saved values, or from the reply before the first save. */
	void prepareAddressDialog() {
		if (addressSaved) {
			streetNumberField.setText(addressValues.get("streetNoVal"));
			select(dirPrefixSpinner, directions, addressValues.get("dirPrefixVal"));
			streetNameField.setText(addressValues.get("streetVal"));
			select(streetSuffixSpinner, streetSuffixes, addressValues.get("stretSfxVal"));
			select(dirSuffixSpinner, directions, addressValues.get("dirSfxVal"));
			address2Field.setText(addressValues.get("addrs2Val"));
			cityField.setText(addressValues.get("cityVal"));
			select(stateSpinner, stateCodes, addressValues.get("stateVal"));
			zipField.setText(addressValues.get("zipVal"));
			zipExtField.setText(addressValues.get("zipVal1"));
		} else {
			streetNumberField.setText(profileData.get("streetnbr"));
			select(dirPrefixSpinner, directions, profileData.get("dirprefix"));
			streetNameField.setText(profileData.get("street"));
			select(streetSuffixSpinner, streetSuffixes, profileData.get("streetsuffix"));
			select(dirSuffixSpinner, directions, profileData.get("dirsuffix"));
			address2Field.setText(profileData.get("address2"));
			cityField.setText(profileData.get("city"));
			select(stateSpinner, stateCodes, profileData.get("state"));
			zipField.setText(profileData.get("zip"));
			zipExtField.setText(profileData.get("zip4"));
		}
	}

	/**
	 * Fetches the profile again; AccountProfileTask then reopens this screen with the new reply.
	 */
	void reloadProfile() {
		HashMap params = new HashMap();
		params.put("mbrsep", memberSeparator);
		params.put("position", accountPosition);
		params.put("method", "GetAccountProfile");
		new AccountProfileTask(this, params, null).execute(new Integer[0]);
	}

	/** The value sent for a tag: name and address from their dialogs once saved, else from the reply; the rest as shown. */
	String currentValue(String tagName) {
		String[] nameTags = { "lastname", "firstname", "middlename", "suffix" };
		String[] nameKeys = { "lastVal", "firstVal", "middleVal", "sufixVal" };
		String[] addressTags = { "streetnbr", "dirprefix", "street", "streetsuffix", "dirsuffix", "address2", "city",
				"state", "zip", "zip4" };
		String[] addressKeys = { "streetNoVal", "dirPrefixVal", "streetVal", "stretSfxVal", "dirSfxVal", "addrs2Val",
				"cityVal", "stateVal", "zipVal", "zipVal1" };
		int index = Arrays.asList(nameTags).indexOf(tagName);
		if (index >= 0) {
			return nameSaved ? nameValues.get(nameKeys[index]).trim() : profileData.get(tagName);
		}
		index = Arrays.asList(addressTags).indexOf(tagName);
		if (index >= 0) {
			return addressSaved ? addressValues.get(addressKeys[index]).trim() : profileData.get(tagName);
		}
		EditText[][] phoneBoxes = { { telephone1, telephone2, telephone3 }, { businessPhone1, businessPhone2, businessPhone3 },
				{ otherPhone1, otherPhone2, otherPhone3 }, { cellularPhone1, cellularPhone2, cellularPhone3 },
				{ pager1, pager2, pager3 }, { fax1, fax2, fax3 } };
		index = Arrays.asList("telephone", "busphone", "otherphone", "cellphone", "pager", "fax").indexOf(tagName);
		if (index >= 0) {
			return phoneBoxes[index][0].getText().toString() + phoneBoxes[index][1].getText() + phoneBoxes[index][2].getText();
		}
		EditText[] fields = { name, email, email2, incaseOf, spouse, license, smallBusiness };
		index = Arrays.asList("name", "email1", "email2", "incaseof", "spouse", "license", "smallbusiness").indexOf(tagName);
		return index >= 0 ? fields[index].getText().toString().trim() : profileData.get(tagName);
	}

	/** Sends the profile as shown (UpdateAccountProfile); AccountProfileTask shows the server's result. */
	void submitProfile() {
		AccountProfileInfo info = new AccountProfileInfo();
		info.a(0, memberSeparator.replace("-", ""));
		for (int i = 1; i < AccountProfileInfo.NAMES.length; i++) {
			info.a(i, currentValue(AccountProfileInfo.NAMES[i]));
		}
		g property = new g();
		property.a("accountProfileInfo");
		property.b(info);
		property.a(info.getClass());
		ArrayList<g> items = new ArrayList<g>();
		items.add(property);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("method", "UpdateAccountProfile");
		request.put("mbrsep", memberSeparator);
		request.put("position", accountPosition);
		new AccountProfileTask(this, request, items).execute(new Integer[0]);
	}

	/** An unknown value selects the blank first entry. */
	private void select(Spinner spinner, String[] values, String value) {
		int index = value == null ? -1 : Arrays.asList(values).indexOf(value.trim());
		spinner.setSelection(index < 0 ? 0 : index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
	}
}
