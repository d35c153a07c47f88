package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The account profile that the profile screen's Submit sends (UpdateAccountProfile, as accountProfileInfo): the member
 * separator followed by the profile's fields, named as GetAccountProfile returns them.
 */
public class AccountProfileInfo implements KvmSerializable {
	public static final String[] NAMES = { "MemberSep", "name", "lastname", "firstname", "middlename", "suffix", "parsedflag",
			"streetnbr", "dirprefix", "street", "streetsuffix", "dirsuffix", "address2", "city", "state", "zip", "zip4",
			"email1", "email2", "telephone", "busphone", "otherphone", "cellphone", "pager", "fax", "incaseof", "spouse",
			"license", "smallbusiness" };
	private final String[] values = new String[NAMES.length];

	public AccountProfileInfo() {
	}

	public int getPropertyCount() {
		return NAMES.length;
	}

	public Object getProperty(int index) {
		return values[index];
	}

	public void setProperty(int index, Object value) {
		values[index] = value.toString();
	}

	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		pi.type = PropertyInfo.STRING_CLASS;
		pi.name = NAMES[index];
	}
}
