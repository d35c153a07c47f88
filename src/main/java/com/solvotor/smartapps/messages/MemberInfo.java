/*
 * Holds a member's number, user id and three name parts for ksoap2, mapped to indexes 0 to 4. The
 * index order differs from the field order: 0 is memberNumber, 1 userId, 2 firstName, 3 lastName
 * and 4 middleName, and all three switch methods must keep this order together.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MemberInfo implements KvmSerializable {
	
	private String firstName;
	private String middleName;
	private String lastName;
	private String userId;
	private int memberNumber;
	
	public MemberInfo() {
		
	}
	
	public int getPropertyCount() {
		return 5;
	}
	
	public Object getProperty(int i) {
		switch (i) {
		case 0:
			return this.memberNumber;
		case 1:
			return this.userId;
		case 2:
			return this.firstName;
		case 3:
			return this.lastName;
		case 4:
			return this.middleName;
		}
		return null;
	}
	
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			// MemberNumber arrives as text and is parsed, so "1042" becomes 1042; a value outside
			// the int range throws NumberFormatException.
			memberNumber = Integer.parseInt(o.toString());
			break;
		case 1:
			userId = o.toString();
			break;
		case 2:
			firstName = o.toString();
			break;
		case 3:
			lastName = o.toString();
			break;
		case 4:
			middleName = o.toString();
			break;
		}
	}
	
	/**
	 * An index outside 0 to 4 leaves pi unchanged.
	 */
	public void getPropertyInfo(int i, Hashtable ht, PropertyInfo pi) {
		switch (i) {
		case 0:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "MemberNumber";
			break;
		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "UserId";
			break;
		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "FirstName";
			break;
		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "LastName";
			break;
		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "MiddleName";
			break;
		}
	}
}
