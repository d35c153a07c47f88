/*
 * Holds one meter reading record as six indexed properties for ksoap2 SOAP serialization: status,
 * read type, date, reading, demand account and memberSep. The same index, 0 to 5, selects the same
 * field in getProperty, setProperty and getPropertyInfo, and getPropertyCount must equal the
 * number of cases.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MeterReadRecord implements KvmSerializable {
	private String meterReadStatus;
	private String readType;
	private String meterReadingDate;
	private String meterReading;
	private String demandAccount;
	private long memberSep;
	
	public MeterReadRecord() {
	}

	public int getPropertyCount() {
		return 6;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return meterReadStatus;
		case 1:
			return readType;
		case 2:
			return meterReadingDate;
		case 3:
			return meterReading;
		case 4:
			return demandAccount;
		case 5:
			// Returned as a boxed Long, which is 0 until set.
			return memberSep;
		default:
			break;
		}
		// Indices past 5 fall through to null.
		return null;
	}

	/**
	 * Each value is stored through toString, so any object is accepted for the text fields; only
	 * index 5 is parsed, and "7" becomes 7L.
	 */
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			meterReadStatus = value.toString();
			break;

		case 1:
			readType = value.toString();
			break;

		case 2:
			meterReadingDate = value.toString();
			break;
			
		case 3:
			meterReading = value.toString();
			break;

		case 4:
			demandAccount = value.toString();
			break;
			
		case 5:
			memberSep = Long.parseLong(value.toString());
			break;

		}		
	}

	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "MeterReadStatus";
			break;

		case 1:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "ReadType";
			break;

		case 2:
			pi.type = PropertyInfo.OBJECT_CLASS;
			pi.name = "MeterReadingDate";
			break;
			
		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "MeterReading";
			break;

		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "DemandAccount";
			break;
			
		case 5:
			pi.type = PropertyInfo.LONG_CLASS;
			pi.name = "MemberSep";
			break;

		}		
	}

}
