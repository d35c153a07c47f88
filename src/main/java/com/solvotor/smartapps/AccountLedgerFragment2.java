package com.solvotor.smartapps;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Account profile (phone). Shows the GetAccountProfile reply passed in "actPrflData"; the name
 * and the billing address are edited in two dialogs whose accepted values go to nameValues and
 * addressValues. Submit sends the profile as shown (UpdateAccountProfile).
 */
public class AccountLedgerFragment2 extends BaseFragment {

	/** The three boxes of each telephone, by reply tag. */
	private final String[] phoneTags = { "telephone", "busphone", "otherphone", "cellphone", "pager", "fax" };
	private final int[][] phoneBoxes = { { R.id.telphnVal1, R.id.telphnVal2, R.id.telphnVal3 },
			{ R.id.busnsPhn1, R.id.busnsPhn2, R.id.busnsPhn3 }, { R.id.otherPhn1, R.id.otherPhn2, R.id.otherPhn3 },
			{ R.id.cellular1, R.id.cellular2, R.id.cellular3 }, { R.id.pager1, R.id.pager2, R.id.pager3 },
			{ R.id.fax1, R.id.fax2, R.id.fax3 } };

	HashMap<String, String> parsedValues = new HashMap<String, String>();
	HashMap<String, String> addressValues = new HashMap<String, String>();
	HashMap<String, String> nameValues = new HashMap<String, String>();
	boolean addressSaved, nameSaved;
	AppConfig nameSettings;

	Dialog addressDialog, nameDialog;
	Button addressButton, nameButton;
	EditText nameDisplay, addressDisplay, address2Display, cityStateDisplay, zipDisplay, zip4Display;
	EditText streetNoField, streetField, address2Field, cityField, zipField, zip4Field;
	Spinner dirPrefixSpinner, streetSuffixSpinner, dirSuffixSpinner, stateSpinner;
	EditText lastNameField, firstNameField, middleNameField;
	Spinner suffixSpinner;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentFragment = this;
		tag = "Account Profile";
		AppConfig2.screenIndex = 12;

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.account_profile, container, false);
		nameSettings = AppConfig.getInstance();

		Bundle bundle = getArguments();
		if (bundle != null) {
			parsedValues = ProfileForm.parse(getActivity(), bundle.getString("actPrflData"));
		}

		bindViews();
		buildNameDialog();
		buildAddressDialog();
		showProfile();

		return rootView;
	}

	private void bindViews() {
		nameDisplay = (EditText) rootView.findViewById(R.id.nameVal);
		addressDisplay = (EditText) rootView.findViewById(R.id.bilngAdrsVal1);
		address2Display = (EditText) rootView.findViewById(R.id.bilngAdrsVal2);
		cityStateDisplay = (EditText) rootView.findViewById(R.id.bilngAdrsVal3);
		zipDisplay = (EditText) rootView.findViewById(R.id.bilngAdrsVal4);
		zip4Display = (EditText) rootView.findViewById(R.id.bilngAdrsVal5);
		addressButton = (Button) rootView.findViewById(R.id.BillingAdrsEdit);
		nameButton = (Button) rootView.findViewById(R.id.nameEdit);

		addressButton.setOnClickListener(new AddressFormClickListener(this));
		addressDisplay.setOnClickListener(new AddressShowClickListener(this));
		nameButton.setOnClickListener(new NameShowClickListener(this));
		rootView.findViewById(R.id.EPSubmit).setOnClickListener(new ProfileSubmitClickListener(this));
	}

	private void buildNameDialog() {
		nameDialog = ProfileForm.dialog(getActivity(), "Name", R.layout.account_profile_name);
		lastNameField = (EditText) nameDialog.findViewById(R.id.profLastName);
		firstNameField = (EditText) nameDialog.findViewById(R.id.profFirstName);
		middleNameField = (EditText) nameDialog.findViewById(R.id.profMiddleName);
		suffixSpinner = (Spinner) nameDialog.findViewById(R.id.profSuffix);
		suffixSpinner.setAdapter(new AppUtils(getActivity()).createSpinnerAdapter(ProfileForm.SUFFIXES, getActivity()));
		((Button) nameDialog.findViewById(R.id.profNameSave)).setOnClickListener(new NameSaveClickListener(this));
		((Button) nameDialog.findViewById(R.id.profNameCancel)).setOnClickListener(new NameCancelClickListener(this));
	}

	private void buildAddressDialog() {
		AppUtils utils = new AppUtils(getActivity());
		addressDialog = ProfileForm.dialog(getActivity(), "Billing Address", R.layout.account_profile_address);
		streetNoField = (EditText) addressDialog.findViewById(R.id.profStreetNo);
		dirPrefixSpinner = (Spinner) addressDialog.findViewById(R.id.profDirPrefix);
		streetField = (EditText) addressDialog.findViewById(R.id.profStreet);
		streetSuffixSpinner = (Spinner) addressDialog.findViewById(R.id.profStreetSuffix);
		dirSuffixSpinner = (Spinner) addressDialog.findViewById(R.id.profDirSuffix);
		address2Field = (EditText) addressDialog.findViewById(R.id.profAddress2);
		cityField = (EditText) addressDialog.findViewById(R.id.profCity);
		stateSpinner = (Spinner) addressDialog.findViewById(R.id.profState);
		zipField = (EditText) addressDialog.findViewById(R.id.profZip);
		zip4Field = (EditText) addressDialog.findViewById(R.id.profZip4);
		dirPrefixSpinner.setAdapter(utils.createSpinnerAdapter(ProfileForm.DIRECTIONS, getActivity()));
		streetSuffixSpinner.setAdapter(utils.createSpinnerAdapter(ProfileForm.STREET_SUFFIXES, getActivity()));
		dirSuffixSpinner.setAdapter(utils.createSpinnerAdapter(ProfileForm.DIRECTIONS, getActivity()));
		stateSpinner.setAdapter(utils.createSpinnerAdapter(ProfileForm.STATE_CODES, getActivity()));
		((Button) addressDialog.findViewById(R.id.profAddressSave)).setOnClickListener(new AddressSaveClickListener(this));
		((Button) addressDialog.findViewById(R.id.profAddressCancel)).setOnClickListener(new AddressCancelClickListener(this));
	}

	/** Fills the read-only displays and the other fields from the reply. */
	private void showProfile() {
		nameDisplay.setText(parsedValues.get("name"));
		addressDisplay.setText(parsedValues.get("streetnbr") + " " + parsedValues.get("dirprefix") + " "
				+ parsedValues.get("street") + " " + parsedValues.get("streetsuffix") + " "
				+ parsedValues.get("dirsuffix"));
		address2Display.setText(parsedValues.get("address2"));
		cityStateDisplay.setText(parsedValues.get("city") + " " + parsedValues.get("state"));
		zipDisplay.setText(parsedValues.get("zip"));
		zip4Display.setText(parsedValues.get("zip4"));
		for (EditText display : new EditText[] { nameDisplay, address2Display, cityStateDisplay, zipDisplay, zip4Display }) {
			display.setEnabled(false);
		}
		// The address line stays clickable: a tap opens the address dialog.
		addressDisplay.setFocusable(false);

		((EditText) rootView.findViewById(R.id.emailVal)).setText(parsedValues.get("email1"));
		((EditText) rootView.findViewById(R.id.cnfmEmail1Val)).setText(parsedValues.get("email1"));
		((EditText) rootView.findViewById(R.id.email2Val)).setText(parsedValues.get("email2"));
		((EditText) rootView.findViewById(R.id.cnfmEmail2Val)).setText(parsedValues.get("email2"));
		((EditText) rootView.findViewById(R.id.incaseofVl)).setText(parsedValues.get("incaseof"));
		((EditText) rootView.findViewById(R.id.spouceVal)).setText(parsedValues.get("spouse"));
		((EditText) rootView.findViewById(R.id.licenceVal)).setText(parsedValues.get("license"));
		((EditText) rootView.findViewById(R.id.smalBsnsVal)).setText(parsedValues.get("smallbusiness"));
		((EditText) rootView.findViewById(R.id.acctVal)).setText(memberSeparator);
		((EditText) rootView.findViewById(R.id.acctVal)).setEnabled(false);
		for (int i = 0; i < phoneTags.length; i++) {
			String phone = parsedValues.get(phoneTags[i]).replaceAll("[^0-9]", "");
			if (phone.length() == 10) {
				((EditText) rootView.findViewById(phoneBoxes[i][0])).setText(phone.substring(0, 3));
				((EditText) rootView.findViewById(phoneBoxes[i][1])).setText(phone.substring(3, 6));
				((EditText) rootView.findViewById(phoneBoxes[i][2])).setText(phone.substring(6));
			}
		}
	}

	private String text(int id) {
		return ((EditText) rootView.findViewById(id)).getText().toString().trim();
	}

	/** The value to send for a reply tag: the edited name and address, else the reply's, and the other fields. */
	String currentValue(String tagName) {
		String value = ProfileForm.nameOrAddress(tagName, nameSaved, nameValues, addressSaved, addressValues, parsedValues);
		if (value != null) {
			return value;
		}
		int index = Arrays.asList(phoneTags).indexOf(tagName);
		if (index >= 0) {
			return text(phoneBoxes[index][0]) + text(phoneBoxes[index][1]) + text(phoneBoxes[index][2]);
		}
		int[] fieldIds = { R.id.nameVal, R.id.emailVal, R.id.email2Val, R.id.incaseofVl, R.id.spouceVal, R.id.licenceVal,
				R.id.smalBsnsVal };
		index = Arrays.asList("name", "email1", "email2", "incaseof", "spouse", "license", "smallbusiness").indexOf(tagName);
		return index >= 0 ? text(fieldIds[index]) : parsedValues.get(tagName);
	}

	/** Sends the profile as shown (UpdateAccountProfile); AccountProfileTask shows the server's result. */
	void submitProfile() {
		ProfileForm.submit(getActivity(), memberSeparator, selectedPosition, this::currentValue);
	}

	/** Loads the address dialog from the saved values, or from the reply before the first save. */
	void prepareAddressForm() {
		String[] values = ProfileForm.address(addressSaved, addressValues, parsedValues);
		streetNoField.setText(values[0]);
		ProfileForm.select(dirPrefixSpinner, ProfileForm.DIRECTIONS, values[1]);
		streetField.setText(values[2]);
		ProfileForm.select(streetSuffixSpinner, ProfileForm.STREET_SUFFIXES, values[3]);
		ProfileForm.select(dirSuffixSpinner, ProfileForm.DIRECTIONS, values[4]);
		address2Field.setText(values[5]);
		cityField.setText(values[6]);
		ProfileForm.select(stateSpinner, ProfileForm.STATE_CODES, values[7]);
		zipField.setText(values[8]);
		zip4Field.setText(values[9]);
	}

	/** Loads the name dialog from the saved values, or from the reply before the first save. */
	void prepareNameForm() {
		String[] values = ProfileForm.name(nameSaved, nameValues, parsedValues);
		lastNameField.setText(values[0]);
		firstNameField.setText(values[1]);
		middleNameField.setText(values[2]);
		ProfileForm.select(suffixSpinner, ProfileForm.SUFFIXES, values[3]);
	}

	void openAddressForm() {
		prepareAddressForm();
		addressDialog.show();
	}
}
