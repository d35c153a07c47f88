package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class UserProfile implements e {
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
	
	public int a() {
		// Twelve fields, including the nested lists at indices 10 and 11, and the count must match
		// every switch.
		return 12;
	}

	public Object a(int index) {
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

	public void a(int index, Object value) {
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
			// phoneFlag, updateAlerts and newAlertFormat each need text that parses as an int, or
			// NumberFormatException is thrown.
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
			// Unlike other cases, the value is cast, not converted, so anything but a DeviceList
			// throws ClassCastException and null is stored as is.
			rDevices = (DeviceList) value;
			break;
			
		case 11:
			rAlerts = (AlertList) value;
			break;
			
		}		
	}

	public void a(int index, Hashtable info, g pi) {
		switch (index) {
		case 0:
			pi.l = g.d;
			pi.h = "UserId";
			break;

		case 1:
			pi.l = g.b;
			pi.h = "Email";
			break;

		case 2:
			pi.l = g.b;
			pi.h = "Home";
			break;
			
		case 3:
			pi.l = g.b;
			pi.h = "Mobile";
			break;

		case 4:
			pi.l = g.c;
			pi.h = "PhoneFlag";
			break;
			
		case 5:
			pi.l = g.b;
			pi.h = "ProviderId";
			break;
			
		case 6:
			pi.l = g.c;
			pi.h = "UpdateAlerts";
			break;
			
		case 7:
			pi.l = g.b;
			pi.h = "LowBalanceThreshold";
			break;
			
		case 8:
			pi.l = g.b;
			pi.h = "HUThreshold";
			break;
			
		case 9:
			pi.l = g.c;
			pi.h = "NewAlertFormat";
			break;
			
		case 10:
			// Constructs an empty list only to obtain its class.
			pi.l = new DeviceList().getClass();
			pi.h = "DeviceList";
			break;
			
		case 11:
			pi.l = new AlertList().getClass();
			// The name is "Alerts" even though the field is rAlerts and the list class is
			// AlertList.
			pi.h = "Alerts";
			break;
			
		}		
	}
}
