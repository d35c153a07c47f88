/*
 * Describes one alert for ksoap2 serialization through three indexed properties: 0 is the integer
 * AlertId, 1 is AlertType and 2 is Criteria. getProperty, setProperty and getPropertyInfo must
 * keep the same index order, because ksoap2 pairs a value with its name and type by index.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AlertItem implements KvmSerializable {
	
	private String criteria;
	private String alertType;
	private int alertId;
	
	public int getPropertyCount() {
		return 3;
	}
	
	public Object getProperty(int i) {
		switch (i) {
		case 0:
			return alertId;
		case 1:
			return alertType;
		case 2:
			return criteria;
		}
		return null;
	}
	
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			// The value's text form is parsed, so "7" becomes 7; non-numeric text throws
			// NumberFormatException.
			alertId = Integer.parseInt(o.toString());
			break;
		case 1:
			alertType = o.toString();
			break;
		case 2:
			criteria = o.toString();
			break;

		}
	}
	
	public void getPropertyInfo(int i, Hashtable ht, PropertyInfo pi) {
		switch (i) {
		case 0:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "AlertId";
			break;
		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "AlertType";
			break;
		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Criteria";
			break;
		}
	}
}
