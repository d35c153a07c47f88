package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class PushRegistration implements e {
	private String userId;
	private String password;
	private String notifyId;
	private String osVersion;
	private String pushNotifyType;

	public PushRegistration() { }
	
	/**
	 * Must match the five cases, and the same index must mean the same field in every a method.
	 */
	public int a() {
		return 5;
	}

	public Object a(int index) {
		switch (index) {
		case 0:
			return userId;
		case 1:
			return password;
		case 2:
			return notifyId;
		case 3:
			return osVersion;
		case 4:
			return pushNotifyType;
		default:
			break;
		}
		return null;
	}

	/**
	 * Every field is kept as text, unknown indices are silently ignored, and a null value throws
	 * NullPointerException.
	 */
	public void a(int index, Object value) {
		switch (index) {
		case 0:
			userId = value.toString();
			break;

		case 1:
			password = value.toString();
			break;

		case 2:
			notifyId = value.toString();
			break;
			
		case 3:
			osVersion = value.toString();
			break;

		case 4:
			pushNotifyType = value.toString();
			break;

		}		
	}

	public void a(int index, Hashtable info, g pi) {
		switch (index) {
		case 0:
			pi.l = g.b;
			pi.h = "UserId";
			break;

		case 1:
			pi.l = g.b;
			pi.h = "Password";
			break;

		case 2:
			pi.l = g.b;
			pi.h = "NotifyId";
			break;
			
		case 3:
			pi.l = g.b;
			pi.h = "OSVersion";
			break;

		case 4:
			pi.l = g.b;
			pi.h = "PushNotifyType";
			break;

		}		
	}
}
