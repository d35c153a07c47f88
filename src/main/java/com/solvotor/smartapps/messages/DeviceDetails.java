/*
 * Carries ten string fields that describe the device and the app, for sending or receiving through
 * ksoap2. Each field owns one index from 0 to 9, and getProperty, setProperty and getPropertyInfo
 * share that order; index 3, for example, is hardwareId, sent as "HardwareId". getPropertyCount
 * returns 10 to match the switches, so adding a field means changing all four methods together.
 * For an index outside 0 to 9, getProperty returns null and the other two methods do nothing.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DeviceDetails implements KvmSerializable {
	
	private String manufacture;
	private String modelName;
	private String osName;
	private String hardwareId;
	private String notifyId;
	private String osVersion;
	private String profileName;
	private String flagOption;
	private String appVersion;
	private String pushNotifyType;


	/**
	 * No-argument constructor; every field stays null until setProperty assigns it.
	 */
	public DeviceDetails() {

	}

	public int getPropertyCount() {
		return 10;
	}

	public Object getProperty(int i) {
		switch (i) {
		case 0:
			return this.manufacture;
		case 1:
			return this.modelName;
		case 2:
			return this.osName;
		case 3:
			return this.hardwareId;
		case 4:
			return this.notifyId;
		case 5:
			return this.osVersion;
		case 6:
			return this.profileName;
		case 7:
			return this.flagOption;
		case 8:
			return this.appVersion;
		case 9:
			return this.pushNotifyType;
		}
		return null;
	}

	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			// Every value is stored through toString, so a null value throws NullPointerException.
			manufacture = o.toString();
			break;
		case 1:
			modelName = o.toString();
			break;
		case 2:
			osName = o.toString();
			break;
		case 3:
			hardwareId = o.toString();
			break;
		case 4:
			notifyId = o.toString();
			break;
		case 5:
			osVersion = o.toString();
			break;
		case 6:
			profileName = o.toString();
			break;
		case 7:
			flagOption = o.toString();
			break;
		case 8:
			appVersion = o.toString();
			break;
		case 9:
			pushNotifyType = o.toString();
			break;
		}
	}

	/**
	 * Fills only the type and the name of the caller's PropertyInfo; all ten properties are
	 * declared STRING_CLASS.
	 */
	public void getPropertyInfo(int i, Hashtable ht, PropertyInfo pi) {
		switch (i) {
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Manufacture";
			break;
		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "ModelName";
			break;
		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "OsName";
			break;
		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "HardwareId";
			break;
		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "NotifyId";
			break;
		case 5:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "OsVersion";
			break;
		case 6:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "ProfileName";
			break;
		case 7:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "FlagOption";
			break;
		case 8:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "AppVersion";
			break;
		case 9:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "PushNotifyType";
			break;
		}
	}

}
