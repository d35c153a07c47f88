package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.g;

public class NotificationPrefs implements org.a.a.a.e {
	private long mbrSep;
	private String notificationType;
	private String billCode;
	private String email1;
	private String email2;

	public NotificationPrefs() {
	}

	/**
	 * Must match the cases below, and indices 0 to 4 must mean the same field in all three a
	 * methods.
	 */
	public int a() {
		return 5;
	}

	public Object a(int index) {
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

	public void a(int index, Object value) {
		switch (index) {
		case 0:
			// Non-numeric text such as "12a" throws NumberFormatException, and a null value fails
			// on toString in every case.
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

	public void a(int index, Hashtable info, g pi) {
		switch (index) {
		case 0:
			pi.l = g.d;
			pi.h = "MbrSep";
			break;

		case 1:
			pi.l = g.b;
			pi.h = "NotificationType";
			break;

		case 2:
			pi.l = g.b;
			pi.h = "BillCode";
			break;

		case 3:
			pi.l = g.b;
			pi.h = "Email1";
			break;

		case 4:
			pi.l = g.b;
			pi.h = "Email2";
			break;

		}
	}
}
