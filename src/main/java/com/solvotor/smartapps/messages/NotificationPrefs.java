/*
 * Carries notification preferences (type, bill code and two email addresses) keyed by mbrSep, as
 * five indexed properties for ksoap2 SOAP exchange. An index from 0 to 4 means the same field in
 * getProperty, setProperty and getPropertyInfo, and getPropertyCount returns 5 to match.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class NotificationPrefs implements org.ksoap2.serialization.KvmSerializable {
	private long mbrSep;
	private String notificationType;
	private String billCode;
	private String email1;
	private String email2;

	public NotificationPrefs() {
	}

	public int getPropertyCount() {
		return 5;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return mbrSep;
		case 1:
			return notificationType;
		case 2:
			return billCode;
		case 3:
			return email1;
		case 4:
			return email2;
		default:
			break;
		}
		return null;
	}

	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Only this field is parsed; text with a decimal point or spaces, such as " 12",
			// throws NumberFormatException.
			mbrSep = Long.parseLong(value.toString());
			break;

		case 1:
			notificationType = value.toString();
			break;

		case 2:
			billCode = value.toString();
			break;

		case 3:
			email1 = value.toString();
			break;

		case 4:
			email2 = value.toString();
			break;

		}
	}

	/**
	 * Unlisted indices leave pi untouched.
	 */
	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.LONG_CLASS;
			pi.name = "MbrSep";
			break;

		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "NotificationType";
			break;

		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "BillCode";
			break;

		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Email1";
			break;

		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Email2";
			break;

		}
	}
}
