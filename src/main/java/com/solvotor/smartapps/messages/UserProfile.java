/*
 * Holds a user's profile (contact fields, phone and alert settings, two thresholds) with nested
 * device and alert lists, as twelve indexed properties for ksoap2. An index from 0 to 11 selects
 * the same field in getProperty, setProperty and getPropertyInfo, and getPropertyCount returns 12.
 * Scalars arrive as text and the int and long fields are parsed, while indices 10 and 11 carry
 * whole list objects handled as nested complex types.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class UserProfile implements KvmSerializable {
	private long userId;
	private String email;
	private String home;
	private String mobile;
	private int phoneFlag;
	private String providerId;
	private int updateAlerts;
	private String lowBalanceThreshold;
	private String huThreshold;
	private int newAlertFormat;
	private DeviceList rDevices;
	private AlertList rAlerts;

	public UserProfile() {}
	
	public int getPropertyCount() {
		return 12;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return userId;
		case 1:
			return email;
		case 2:
			return home;
		case 3:
			return mobile;
		case 4:
			return phoneFlag;
		case 5:
			return providerId;
		case 6:
			return updateAlerts;
		case 7:
			return lowBalanceThreshold;
		case 8:
			return huThreshold;
		case 9:
			return newAlertFormat;
		case 10:
			return rDevices;
		case 11:
			return rAlerts;
		default:
			break;
		}
		return null;
	}

	/**
	 * A null value throws NullPointerException for indices 0 to 9, while for 10 and 11 null is
	 * cast and stored as is.
	 */
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			userId = Long.parseLong(value.toString());
			break;

		case 1:
			email = value.toString();
			break;

		case 2:
			home = value.toString();
			break;
			
		case 3:
			mobile = value.toString();
			break;

		case 4:
			phoneFlag = Integer.parseInt(value.toString());
			break;
			
		case 5:
			providerId = value.toString();
			break;
			
		case 6:
			updateAlerts = Integer.parseInt(value.toString());
			break;
			
		case 7:
			lowBalanceThreshold = value.toString();
			break;
			
		case 8:
			huThreshold = value.toString();
			break;
			
		case 9:
			newAlertFormat = Integer.parseInt(value.toString());
			break;
			
		case 10:
			// The list object itself is assigned, so the value must already be a DeviceList or
			// this throws ClassCastException.
			rDevices = (DeviceList) value;
			break;
			
		case 11:
			rAlerts = (AlertList) value;
			break;
			
		}		
	}

	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.LONG_CLASS;
			pi.name = "UserId";
			break;

		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Email";
			break;

		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Home";
			break;
			
		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Mobile";
			break;

		case 4:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "PhoneFlag";
			break;
			
		case 5:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "ProviderId";
			break;
			
		case 6:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "UpdateAlerts";
			break;
			
		case 7:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "LowBalanceThreshold";
			break;
			
		case 8:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "HUThreshold";
			break;
			
		case 9:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "NewAlertFormat";
			break;
			
		case 10:
			// A fresh list is created only to read its class, which tells ksoap2 to treat the
			// property as a nested complex type rather than a primitive.
			pi.type = new DeviceList().getClass();
			pi.name = "DeviceList";
			break;
			
		case 11:
			pi.type = new AlertList().getClass();
			pi.name = "Alerts";
			break;
			
		}		
	}
}
