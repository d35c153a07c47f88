/*
 * Holds one bill edit record as eight fields that ksoap2 reads and writes by index.
 * getPropertyCount, getProperty, setProperty and getPropertyInfo share the index order 0 to 7, so
 * index i must name the same field in every switch and the count must match the cases. All fields
 * but memberSep travel as text.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class BillEditRecord implements org.ksoap2.serialization.KvmSerializable {
	private String location;
	private String editType;
	private String billReviewMonth;
	private String billAmount;
	private String billDate;
	private String billType;
	private String code;
	private long memberSep;
	
	public BillEditRecord() {}
	
	public int getPropertyCount() {
		return 8;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return location;
		case 1:
			return editType;
		case 2:
			return billReviewMonth;
		case 3:
			return billAmount;
		case 4:
			return billDate;
		case 5:
			return billType;
		case 6:
			return code;		
		case 7:
			// memberSep is returned boxed as a Long, so an unset record gives 0 rather than null.
			return memberSep;
		default:
			break;
		}
		return null;
	}

	/**
	 * Indices outside 0 to 7 are ignored, and a null value throws NullPointerException from
	 * toString.
	 */
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			location = value.toString();
			break;

		case 1:
			editType = value.toString();
			break;

		case 2:
			billReviewMonth = value.toString();
			break;
			
		case 3:
			billAmount = value.toString();
			break;

		case 4:
			billDate = value.toString();
			break;
			
		case 5:
			billType = value.toString();
			break;
			
		case 6:
			code = value.toString();
			break;
			
		case 7:
			// Long.parseLong accepts only an optional sign and digits, so "00042" stores 42 and
			// "42.0" throws NumberFormatException.
			memberSep = Long.parseLong(value.toString());
			break;

		}		
	}

	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Location";
			break;

		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "EditType";
			break;

		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "BillReviewMonth";
			break;
			
		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "BillAmount";
			break;

		case 4:
			pi.type = PropertyInfo.OBJECT_CLASS;
			pi.name = "BillDate";
			break;
			
		case 5:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "BillType";
			break;
			
		case 6:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Code";
			break;
			
		case 7:
			pi.type = PropertyInfo.LONG_CLASS;
			pi.name = "MemberSep";
			break;

		}		
	}
}
