/*
 * Carries one meter reading for a service address (date, reading, meter number and memberSep) as
 * five indexed properties for ksoap2 SOAP exchange. getProperty, setProperty and getPropertyInfo
 * use the same index order, 0 to 4, and getPropertyCount returns 5 so the serializer visits each
 * field once.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ServiceMeterReading implements KvmSerializable  {
	private String serviceAddress;
	private String meterReadingDate;
	private String meterReading;
	private String meterNumber;
	private long memberSep;

	public ServiceMeterReading() { }
	
	public int getPropertyCount() {
		return 5;
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return serviceAddress;
		case 1:
			return meterReadingDate;
		case 2:
			return meterReading;
		case 3:
			return meterNumber;
		case 4:
			// Boxed to a Long, so an unset reading gives 0, not null.
			return memberSep;
		default:
			break;
		}
		return null;
	}

	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			serviceAddress = value.toString();
			break;

		case 1:
			meterReadingDate = value.toString();
			break;

		case 2:
			meterReading = value.toString();
			break;
			
		case 3:
			meterNumber = value.toString();
			break;

		case 4:
			// Only this index is parsed; "0042" stores 42 and non-digit text throws
			// NumberFormatException.
			memberSep = Long.parseLong(value.toString());
			break;

		}		
	}

	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "ServiceAddress";
			break;

		case 1:
			pi.type = PropertyInfo.OBJECT_CLASS;
			pi.name = "MeterReadingDate";
			break;

		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "MeterReading";
			break;
			
		case 3:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "MeterNumber";
			break;

		case 4:
			pi.type = PropertyInfo.LONG_CLASS;
			pi.name = "MemberSep";
			break;

		}		
	}
}
