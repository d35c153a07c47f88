package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class CustomerInfo implements e {
	private int mbrNo;
	private int telephone;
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
	
	public int a() {
		// Eleven fields, and indices 0 to 10 must mean the same field across all three a methods.
		return 11;
	}

	/**
	 * Out-of-range indices return null, and the three int fields come back boxed as Integer, 0 if
	 * unset.
	 */
	public Object a(int index) {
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

	public void a(int index, Object value) {
		switch (index) {
		case 0:
			mbrNo = Integer.parseInt(value.toString());
			break;

		case 1:
			// Parsed as an int, so "5551234567" exceeds 2147483647 and throws
			// NumberFormatException, and "0123" is stored as 123.
			telephone = Integer.parseInt(value.toString());
			break;
			
		case 2:
			// The same int parsing applies, so leading zeros are lost and values over 2147483647
			// throw NumberFormatException.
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

	public void a(int index, Hashtable info, g pi) {
		switch (index) {
		case 0:
			pi.l = g.c;
			pi.h = "MbrNo";
			break;

		case 1:
			pi.l = g.c;
			pi.h = "Telephone";
			break;
			
		case 2:
			pi.l = g.c;
			pi.h = "Ssn";
			break;

		case 3:
			pi.l = g.b;
			pi.h = "UserId";
			break;

		case 4:
			pi.l = g.b;
			pi.h = "FirstName";
			break;
			
		case 5:
			pi.l = g.b;
			pi.h = "LastName";
			break;
			
		case 6:
			pi.l = g.b;
			pi.h = "MiddleName";
			break;
			
		case 7:
			pi.l = g.b;
			pi.h = "Password";
			break;
			
		case 8:
			pi.l = g.b;
			pi.h = "PasswordHint";
			break;

		case 9:
			pi.l = g.b;
			pi.h = "Email1";
			break;
			
		case 10:
			pi.l = g.b;
			pi.h = "Email2";
			break;
			
		}		
	}	
	
}
