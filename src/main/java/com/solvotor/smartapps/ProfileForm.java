package com.solvotor.smartapps;

import android.app.Dialog;
import android.content.Context;
import android.widget.Spinner;

import com.solvotor.smartapps.messages.AccountProfileInfo;
import com.solvotor.smartapps.tasks.AccountProfileTask;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.ksoap2.serialization.PropertyInfo;

/**
 * What the account profile screens share (AccountLedgerFragment2 on phones, xlarge/AccountProfile_xlarge on
 * tablets): the choices of the name and address dialogs, reading the GetAccountProfile reply, the name and address
 * values to show or send, and the UpdateAccountProfile request.
 */
public final class ProfileForm {
	public static final String[] SUFFIXES = { " ", "Jr", "Sr", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX" };
	public static final String[] DIRECTIONS = { " ", "N", "S", "E", "W", "NE", "NW", "SE", "SW" };
	public static final String[] STREET_SUFFIXES = { " ", "AVE", "BLVD", "CIR", "CT", "DR", "HWY", "LN", "LOOP", "PKWY",
			"PL", "RD", "ST", "TER", "TRL", "WAY" };
	public static final String[] STATE_CODES = { " ", "AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA",
			"HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NC", "ND",
			"NE", "NH", "NJ", "NM", "NV", "NY", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VA", "VT",
			"WA", "WI", "WV", "WY" };

	/** Reply tags of the profile; the parsed map's keys are the tag names. */
	static final String[] PROFILE_TAGS = { "name", "lastname", "firstname", "middlename", "suffix", "parsedflag",
			"streetnbr", "dirprefix", "street", "streetsuffix", "dirsuffix", "address2", "city", "state", "zip", "zip4",
			"email1", "email2", "telephone", "busphone", "otherphone", "cellphone", "pager", "fax", "incaseof", "spouse",
			"license", "smallbusiness" };
	/** The name and address tags, and the keys under which their dialogs keep the accepted values. */
	static final String[] NAME_TAGS = { "lastname", "firstname", "middlename", "suffix" };
	static final String[] NAME_KEYS = { "lastVal", "firstVal", "middleVal", "sufixVal" };
	static final String[] ADDRESS_TAGS = { "streetnbr", "dirprefix", "street", "streetsuffix", "dirsuffix", "address2",
			"city", "state", "zip", "zip4" };
	static final String[] ADDRESS_KEYS = { "streetNoVal", "dirPrefixVal", "streetVal", "stretSfxVal", "dirSfxVal",
			"addrs2Val", "cityVal", "stateVal", "zipVal", "zipVal1" };

	private ProfileForm() {
	}

	/** The reply's profile tags; missing or empty tags are stored as "". */
	public static HashMap<String, String> parse(Context context, String response) {
		AppUtils xmlParser = new AppUtils(context);
		HashMap<String, String> values = new HashMap<String, String>();
		for (String tagName : PROFILE_TAGS) {
			try {
				values.put(tagName, xmlParser.getXmlText(response, tagName));
			} catch (Exception e) {
				values.put(tagName, "");
			}
		}
		return values;
	}

	/** A dialog with the layout's content and the title. */
	public static Dialog dialog(Context context, String title, int layout) {
		Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		dialog.setContentView(layout);
		return dialog;
	}

	/** The name dialog's values (last, first, middle, suffix): the saved ones, or the reply's before the first save. */
	public static String[] name(boolean saved, Map<String, String> savedValues, Map<String, String> parsed) {
		return values(saved ? NAME_KEYS : NAME_TAGS, saved ? savedValues : parsed);
	}

	/** The address dialog's values in ADDRESS_TAGS order: the saved ones, or the reply's before the first save. */
	public static String[] address(boolean saved, Map<String, String> savedValues, Map<String, String> parsed) {
		return values(saved ? ADDRESS_KEYS : ADDRESS_TAGS, saved ? savedValues : parsed);
	}

	private static String[] values(String[] keys, Map<String, String> from) {
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			values[i] = from.get(keys[i]);
		}
		return values;
	}

	/** An unknown value selects the blank first entry. */
	public static void select(Spinner spinner, String[] values, String value) {
		int index = value == null ? -1 : Arrays.asList(values).indexOf(value.trim());
		spinner.setSelection(index < 0 ? 0 : index);
	}

	/**
	 * The value to send for a name or address tag (from its dialog once saved, else the reply's); null for other tags.
	 */
	public static String nameOrAddress(String tagName, boolean nameSaved, Map<String, String> nameValues,
			boolean addressSaved, Map<String, String> addressValues, Map<String, String> parsed) {
		int index = Arrays.asList(NAME_TAGS).indexOf(tagName);
		if (index >= 0) {
			return nameSaved ? nameValues.get(NAME_KEYS[index]).trim() : parsed.get(tagName);
		}
		index = Arrays.asList(ADDRESS_TAGS).indexOf(tagName);
		if (index >= 0) {
			return addressSaved ? addressValues.get(ADDRESS_KEYS[index]).trim() : parsed.get(tagName);
		}
		return null;
	}

	/** Sends the profile (UpdateAccountProfile) with each field's current value; AccountProfileTask shows the result. */
	public static void submit(Context context, String memberSeparator, int position, Function<String, String> currentValue) {
		AccountProfileInfo info = new AccountProfileInfo();
		info.setProperty(0, memberSeparator.replace("-", ""));
		for (int i = 1; i < AccountProfileInfo.NAMES.length; i++) {
			info.setProperty(i, currentValue.apply(AccountProfileInfo.NAMES[i]));
		}
		PropertyInfo property = new PropertyInfo();
		property.setName("accountProfileInfo");
		property.setValue(info);
		property.setType(info.getClass());
		ArrayList<PropertyInfo> items = new ArrayList<PropertyInfo>();
		items.add(property);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("method", "UpdateAccountProfile");
		request.put("mbrsep", memberSeparator);
		request.put("position", position);
		new AccountProfileTask(context, request, items).execute(new Integer[0]);
	}
}
