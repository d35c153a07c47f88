package com.solvotor.smartapps;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.messages.AccountProfileInfo;
import com.solvotor.smartapps.tasks.AccountProfileTask;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.a.a.a.g;

/**
 * Account profile (phone). Shows the GetAccountProfile reply passed in "actPrflData"; the name
 * and the billing address are edited in two dialogs whose accepted values go to nameValues and
 * addressValues. Submit sends the profile as shown (UpdateAccountProfile).
 */
public class AccountLedgerFragment2 extends BaseFragment {

	String[] suffixes = { " ", "Jr", "Sr", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX" };
	String[] directions = { " ", "N", "S", "E", "W", "NE", "NW", "SE", "SW" };
	String[] streetSuffixes = { " ", "AVE", "BLVD", "CIR", "CT", "DR", "HWY", "LN", "LOOP", "PKWY", "PL", "RD",
			"ST", "TER", "TRL", "WAY" };
	String[] stateCodes = { " ", "AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "HI", "IA",
			"ID", "IL", "IN", "KS", "KY", "LA", "MA", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NC", "ND", "NE",
			"NH", "NJ", "NM", "NV", "NY", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VA", "VT",
			"WA", "WI", "WV", "WY" };

	/** Reply tags read into parsedValues; the keys are the tag names. */
	private final String[] profileTags = { "name", "lastname", "firstname", "middlename", "suffix", "parsedflag",
			"streetnbr", "dirprefix", "street", "streetsuffix", "dirsuffix", "address2", "city", "state", "zip",
			"zip4", "email1", "email2", "telephone", "busphone", "otherphone", "cellphone", "pager", "fax", "incaseof", "spouse",
			"license", "smallbusiness" };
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
		AppConfig2.retryLimit = 12;

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.account_profile, container, false);
		nameSettings = AppConfig.getInstance();

		Bundle bundle = getArguments();
		if (bundle != null) {
			parseProfile(bundle.getString("actPrflData"));
		}

		bindViews();
		buildNameDialog();
		buildAddressDialog();
		showProfile();

		return rootView;
	}

	/** Missing or empty tags are stored as "". */
	private void parseProfile(String response) {
		AppUtils xmlParser = new AppUtils(getActivity());
		for (String tagName : profileTags) {
			try {
				parsedValues.put(tagName, xmlParser.getXmlText(response, tagName));
			} catch (Exception e) {
				parsedValues.put(tagName, "");
			}
		}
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
		nameDialog = new Dialog(getActivity());
		nameDialog.setTitle("Name");
		nameDialog.setContentView(R.layout.account_profile_name);
		lastNameField = (EditText) nameDialog.findViewById(R.id.profLastName);
		firstNameField = (EditText) nameDialog.findViewById(R.id.profFirstName);
		middleNameField = (EditText) nameDialog.findViewById(R.id.profMiddleName);
		suffixSpinner = (Spinner) nameDialog.findViewById(R.id.profSuffix);
		suffixSpinner.setAdapter(new AppUtils(getActivity()).createSpinnerAdapter(suffixes, getActivity()));
		((Button) nameDialog.findViewById(R.id.profNameSave)).setOnClickListener(new NameSaveClickListener(this));
		((Button) nameDialog.findViewById(R.id.profNameCancel)).setOnClickListener(new NameCancelClickListener(this));
	}

	private void buildAddressDialog() {
		AppUtils utils = new AppUtils(getActivity());
		addressDialog = new Dialog(getActivity());
		addressDialog.setTitle("Billing Address");
		addressDialog.setContentView(R.layout.account_profile_address);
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
		dirPrefixSpinner.setAdapter(utils.createSpinnerAdapter(directions, getActivity()));
		streetSuffixSpinner.setAdapter(utils.createSpinnerAdapter(streetSuffixes, getActivity()));
		dirSuffixSpinner.setAdapter(utils.createSpinnerAdapter(directions, getActivity()));
		stateSpinner.setAdapter(utils.createSpinnerAdapter(stateCodes, getActivity()));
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
		String[] nameTags = { "lastname", "firstname", "middlename", "suffix" };
		String[] nameKeys = { "lastVal", "firstVal", "middleVal", "sufixVal" };
		String[] addressTags = { "streetnbr", "dirprefix", "street", "streetsuffix", "dirsuffix", "address2", "city",
				"state", "zip", "zip4" };
		String[] addressKeys = { "streetNoVal", "dirPrefixVal", "streetVal", "stretSfxVal", "dirSfxVal", "addrs2Val",
				"cityVal", "stateVal", "zipVal", "zipVal1" };
		int index = Arrays.asList(nameTags).indexOf(tagName);
		if (index >= 0) {
			return nameSaved ? nameValues.get(nameKeys[index]).trim() : parsedValues.get(tagName);
		}
		index = Arrays.asList(addressTags).indexOf(tagName);
		if (index >= 0) {
			return addressSaved ? addressValues.get(addressKeys[index]).trim() : parsedValues.get(tagName);
		}
		index = Arrays.asList(phoneTags).indexOf(tagName);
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
		request.put("position", selectedPosition);
		new AccountProfileTask(getActivity(), request, items).execute(new Integer[0]);
	}

	/** Loads the address dialog from the saved values, or from the reply before the first save. */
	void prepareAddressForm() {
		if (addressSaved) {
			streetNoField.setText(addressValues.get("streetNoVal"));
			select(dirPrefixSpinner, directions, addressValues.get("dirPrefixVal"));
			streetField.setText(addressValues.get("streetVal"));
			select(streetSuffixSpinner, streetSuffixes, addressValues.get("stretSfxVal"));
			select(dirSuffixSpinner, directions, addressValues.get("dirSfxVal"));
			address2Field.setText(addressValues.get("addrs2Val"));
			cityField.setText(addressValues.get("cityVal"));
			select(stateSpinner, stateCodes, addressValues.get("stateVal"));
			zipField.setText(addressValues.get("zipVal"));
			zip4Field.setText(addressValues.get("zipVal1"));
		} else {
			streetNoField.setText(parsedValues.get("streetnbr"));
			select(dirPrefixSpinner, directions, parsedValues.get("dirprefix"));
			streetField.setText(parsedValues.get("street"));
			select(streetSuffixSpinner, streetSuffixes, parsedValues.get("streetsuffix"));
			select(dirSuffixSpinner, directions, parsedValues.get("dirsuffix"));
			address2Field.setText(parsedValues.get("address2"));
			cityField.setText(parsedValues.get("city"));
			select(stateSpinner, stateCodes, parsedValues.get("state"));
			zipField.setText(parsedValues.get("zip"));
			zip4Field.setText(parsedValues.get("zip4"));
		}
	}

	/** Loads the name dialog from the saved values, or from the reply before the first save. */
	void prepareNameForm() {
		if (nameSaved) {
			lastNameField.setText(nameValues.get("lastVal"));
			firstNameField.setText(nameValues.get("firstVal"));
			middleNameField.setText(nameValues.get("middleVal"));
			select(suffixSpinner, suffixes, nameValues.get("sufixVal"));
		} else {
			lastNameField.setText(parsedValues.get("lastname"));
			firstNameField.setText(parsedValues.get("firstname"));
			middleNameField.setText(parsedValues.get("middlename"));
			select(suffixSpinner, suffixes, parsedValues.get("suffix"));
		}
	}

	void openAddressForm() {
		prepareAddressForm();
		addressDialog.show();
	}

	/** An unknown value selects the blank first entry. */
	private void select(Spinner spinner, String[] values, String value) {
		int index = value == null ? -1 : Arrays.asList(values).indexOf(value.trim());
		spinner.setSelection(index < 0 ? 0 : index);
	}
}
