/*
 * Packages an outage report (location, contact phone, comments and two flag strings) for a member
 * as six indexed properties serialized by ksoap2. getProperty, setProperty and getPropertyInfo
 * share the index order 0 to 5 with getPropertyCount, so a new field needs a case in all three
 * switches and a higher count.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class OutageReport implements KvmSerializable {
	private long memberSep;
	private String location;
	private String contactPhone;
	private String comments;
	private String confirmedOutage;
	private String callBackRequired;
	
	public OutageReport() {}
	
	@Override
	public int getPropertyCount() {
		return 6;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			// memberSep is boxed to a Long, 0 until set.
			return memberSep;
		case 1:
			return location;
		case 2:
			return contactPhone;
		case 3:
			return comments;
		case 4:
			return confirmedOutage;
		case 5:
			return callBackRequired;
		default:
			break;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Parsed with Long.parseLong, so "1234" stores 1234L and an empty string throws
			// NumberFormatException.
			memberSep = Long.parseLong(value.toString());
			break;

		case 1:
			location = value.toString();
			break;

		case 2:
			contactPhone = value.toString();
			break;
			
		case 3:
			comments = value.toString();
			break;

		case 4:
			confirmedOutage = value.toString();
			break;
			
		case 5:
			callBackRequired = value.toString();
			break;

		}		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.LONG_CLASS;
			// The element name is MbrSep, not the field's name, so messages carry this spelling.
			pi.name = "MbrSep";
			break;

		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Location";
			break;

		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "ContactPhone";
			break;
			
		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Comments";
			break;

		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "ConfirmedOutage";
			break;
			
		case 5:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "CallBackRequired";
			break;

		}		
	}
}
