/*
 * Holds five string fields (user id, password, notify id, OS version and push notify type) as
 * indexed properties for ksoap2. An index from 0 to 4 names the same field in getProperty,
 * setProperty and getPropertyInfo, and getPropertyCount returns 5.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PushRegistration implements KvmSerializable {
	private String userId;
	private String password;
	private String notifyId;
	private String osVersion;
	private String pushNotifyType;

	public PushRegistration() { }
	
	public int getPropertyCount() {
		return 5;
	}

	public Object getProperty(int index) {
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
	 * Every value is stored through toString, so no parsing can fail, but a null value throws
	 * NullPointerException and unknown indices are ignored.
	 */
	public void setProperty(int index, Object value) {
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

	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "UserId";
			break;

		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Password";
			break;

		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "NotifyId";
			break;
			
		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			// The element name is OSVersion, with capitals, not the field name.
			pi.name = "OSVersion";
			break;

		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "PushNotifyType";
			break;

		}		
	}
}
