/*
 * Carries a customer's account details (member number, telephone, ssn, login, name parts and two
 * email addresses) as eleven indexed SOAP properties for ksoap2. An index from 0 to 10 means the
 * same field in getProperty, setProperty and getPropertyInfo, and getPropertyCount returns that
 * count, so a new field needs a case in all three switches and a higher count. mbrNo, telephone
 * and ssn are parsed from text on the way in and declared as INTEGER_CLASS or LONG_CLASS; the rest
 * are plain strings.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerInfo implements KvmSerializable {
	private int mbrNo;
	private long telephone;
	private int ssn;
	private String userId;
	private String firstName;
	private String lastName;
	private String middleName;
	private String password;
	private String passwordHint;
	private String email1;
	private String email2;

	public CustomerInfo() { }
	
	public int getPropertyCount() {
		return 11;
	}

	/**
	 * Out-of-range indices return null, and the three number fields come back boxed (the telephone
	 * as Long), 0 if unset.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return mbrNo;
		case 1:
			return telephone;
		case 2:
			return ssn;
		case 3:
			return userId;
		case 4:
			return firstName;
		case 5:
			return lastName;
		case 6:
			return middleName;
		case 7:
			return password;
		case 8:
			return passwordHint;
		case 9:
			return email1;
		case 10:
			return email2;
		default:
			break;
		}
		return null;
	}

	/**
	 * Unknown indices are ignored, a null value throws NullPointerException, and non-numeric text
	 * for the number cases throws NumberFormatException.
	 */
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			mbrNo = Integer.parseInt(value.toString());
			break;

		case 1:
			// Parsed as a long, so a ten-digit number fits, and "0123" is stored as 123.
			telephone = Long.parseLong(value.toString());
			break;
			
		case 2:
			// Integer.parseInt tops out at 2147483647, so a nine-digit value such as 123456789
			// fits but a larger ten-digit one throws NumberFormatException.
			ssn = Integer.parseInt(value.toString());
			break;			

		case 3:
			userId = value.toString();
			break;

		case 4:
			firstName = value.toString();
			break;
			
		case 5:
			lastName = value.toString();
			break;
			
		case 6:
			middleName = value.toString();
			break;
			
		case 7:
			password = value.toString();
			break;
			
		case 8:
			passwordHint = value.toString();
			break;

		case 9:
			email1 = value.toString();
			break;
			
		case 10:
			email2 = value.toString();
			break;
			
		}		
	}

	/**
	 * The names set here are the element names used in the SOAP message, so their exact spelling
	 * and case must be kept.
	 */
	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "MbrNo";
			break;

		case 1:
			pi.type = PropertyInfo.LONG_CLASS;
			pi.name = "Telephone";
			break;
			
		case 2:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "Ssn";
			break;

		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "UserId";
			break;

		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "FirstName";
			break;
			
		case 5:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "LastName";
			break;
			
		case 6:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "MiddleName";
			break;
			
		case 7:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Password";
			break;
			
		case 8:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "PasswordHint";
			break;

		case 9:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Email1";
			break;
			
		case 10:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Email2";
			break;
			
		}		
	}	
	
}
