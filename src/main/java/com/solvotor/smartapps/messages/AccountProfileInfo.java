package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

/**
 * The account profile that the profile screen's Submit sends (UpdateAccountProfile, as accountProfileInfo): the member
 * separator followed by the profile's fields, named as GetAccountProfile returns them.
 */
public class AccountProfileInfo implements e {
	public static final String[] NAMES = { "MemberSep", "name", "lastname", "firstname", "middlename", "suffix", "parsedflag",
			"streetnbr", "dirprefix", "street", "streetsuffix", "dirsuffix", "address2", "city", "state", "zip", "zip4",
			"email1", "email2", "telephone", "busphone", "otherphone", "cellphone", "pager", "fax", "incaseof", "spouse",
			"license", "smallbusiness" };
	private final String[] values = new String[NAMES.length];

	public AccountProfileInfo() {
	}

	public int a() {
		return NAMES.length;
	}

	public Object a(int index) {
		return values[index];
	}

	public void a(int index, Object value) {
		values[index] = value.toString();
	}

	public void a(int index, Hashtable info, g pi) {
		pi.l = g.b;
		pi.h = NAMES[index];
	}
}
