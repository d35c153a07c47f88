package com.solvotor.smartapps.xlarge;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.ProfileForm;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.comnui.AccountProfileUIElemnts;
import com.solvotor.smartapps.tasks.AccountProfileTask;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Tablet account profile, the twin of AccountLedgerFragment2. Shows the GetAccountProfile reply
 * passed in "actPrflData"; the name and the billing address are edited in two dialogs whose
 * accepted values go to nameValues and addressValues.
 */
public class AccountProfile_xlarge extends AccountProfileUIElemnts {

	static final List<String> PHONE_TAGS = Arrays.asList("telephone", "busphone", "otherphone", "cellphone", "pager", "fax");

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

		AppConfig2.screenIndex = 12;
		try {
			Thread.currentThread().setUncaughtExceptionHandler(new AccountProfileExceptionHandler(this));
		} catch (SecurityException e) {
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			actvtProfileData = extras.getString("actPrflData");
		}
		profileData = ProfileForm.parse(this, actvtProfileData);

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

	private void buildNameDialog() {
		nameDialog = ProfileForm.dialog(this, "Name", R.layout.account_profile_name);
		lastNameField = (EditText) nameDialog.findViewById(R.id.profLastName);
		firstNameField = (EditText) nameDialog.findViewById(R.id.profFirstName);
		middleNameField = (EditText) nameDialog.findViewById(R.id.profMiddleName);
		suffixSpinner = (Spinner) nameDialog.findViewById(R.id.profSuffix);
		suffixSpinner.setAdapter(new AppUtils(this).createSpinnerAdapter(ProfileForm.SUFFIXES, this));
		((Button) nameDialog.findViewById(R.id.profNameSave)).setOnClickListener(new NameSubmitClickListener(this));
		((Button) nameDialog.findViewById(R.id.profNameCancel)).setOnClickListener(new DismissNameAndResetClickListener(this));
	}

	private void buildAddressDialog() {
		AppUtils utils = new AppUtils(this);
		addressDialog = ProfileForm.dialog(this, "Billing Address", R.layout.account_profile_address);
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
		dirPrefixSpinner.setAdapter(utils.createSpinnerAdapter(ProfileForm.DIRECTIONS, this));
		streetSuffixSpinner.setAdapter(utils.createSpinnerAdapter(ProfileForm.STREET_SUFFIXES, this));
		dirSuffixSpinner.setAdapter(utils.createSpinnerAdapter(ProfileForm.DIRECTIONS, this));
		stateSpinner.setAdapter(utils.createSpinnerAdapter(ProfileForm.STATE_CODES, this));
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
		for (int i = 0; i < PHONE_TAGS.size(); i++) {
			String phone = profileData.get(PHONE_TAGS.get(i)).replaceAll("[^0-9]", "");
			EditText[] boxes = phoneBoxes()[i];
			if (phone.length() == 10) {
				boxes[0].setText(phone.substring(0, 3));
				boxes[1].setText(phone.substring(3, 6));
				boxes[2].setText(phone.substring(6));
			}
		}
	}

	/** The three boxes of each telephone, in PHONE_TAGS order. */
	private EditText[][] phoneBoxes() {
		return new EditText[][] { { telephone1, telephone2, telephone3 }, { businessPhone1, businessPhone2, businessPhone3 },
				{ otherPhone1, otherPhone2, otherPhone3 }, { cellularPhone1, cellularPhone2, cellularPhone3 },
				{ pager1, pager2, pager3 }, { fax1, fax2, fax3 } };
	}

	/** Loads the name dialog from the saved values, or from the reply before the first save. */
	void prepareNameDialog() {
		String[] values = ProfileForm.name(nameSaved, nameValues, profileData);
		lastNameField.setText(values[0]);
		firstNameField.setText(values[1]);
		middleNameField.setText(values[2]);
		ProfileForm.select(suffixSpinner, ProfileForm.SUFFIXES, values[3]);
	}

	/** Loads the address dialog from the saved values, or from the reply before the first save. */
	void prepareAddressDialog() {
		String[] values = ProfileForm.address(addressSaved, addressValues, profileData);
		streetNumberField.setText(values[0]);
		ProfileForm.select(dirPrefixSpinner, ProfileForm.DIRECTIONS, values[1]);
		streetNameField.setText(values[2]);
		ProfileForm.select(streetSuffixSpinner, ProfileForm.STREET_SUFFIXES, values[3]);
		ProfileForm.select(dirSuffixSpinner, ProfileForm.DIRECTIONS, values[4]);
		address2Field.setText(values[5]);
		cityField.setText(values[6]);
		ProfileForm.select(stateSpinner, ProfileForm.STATE_CODES, values[7]);
		zipField.setText(values[8]);
		zipExtField.setText(values[9]);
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
		String value = ProfileForm.nameOrAddress(tagName, nameSaved, nameValues, addressSaved, addressValues, profileData);
		if (value != null) {
			return value;
		}
		EditText[][] phoneBoxes = phoneBoxes();
		int index = PHONE_TAGS.indexOf(tagName);
		if (index >= 0) {
			return phoneBoxes[index][0].getText().toString() + phoneBoxes[index][1].getText() + phoneBoxes[index][2].getText();
		}
		EditText[] fields = { name, email, email2, incaseOf, spouse, license, smallBusiness };
		index = Arrays.asList("name", "email1", "email2", "incaseof", "spouse", "license", "smallbusiness").indexOf(tagName);
		return index >= 0 ? fields[index].getText().toString().trim() : profileData.get(tagName);
	}

	/** Sends the profile as shown (UpdateAccountProfile); AccountProfileTask shows the server's result. */
	void submitProfile() {
		ProfileForm.submit(this, memberSeparator, accountPosition, this::currentValue);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
	}
}
