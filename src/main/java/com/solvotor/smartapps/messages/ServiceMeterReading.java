package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class ServiceMeterReading implements e  {
	private String serviceAddress;
	private String meterReadingDate;
	private String meterReading;
	private String meterNumber;
	private long memberSep;

	public ServiceMeterReading() { }
	
	/**
	 * Five fields, so adding one means extending this count and all three switch statements
	 * together.
	 */
	public int a() {
		return 5;
	}

	/**
	 * Indices outside 0 to 4 return null rather than throwing.
	 */
	public Object a(int index) {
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
			return memberSep;
		default:
			break;
		}
		return null;
	}

	public void a(int index, Object value) {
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
			// The value's text must parse as a long, or NumberFormatException propagates to the
			// caller.
			memberSep = Long.parseLong(value.toString());
			break;

		}		
	}

	public void a(int index, Hashtable info, g pi) {
		switch (index) {
		case 0:
			pi.l = g.b;
			pi.h = "ServiceAddress";
			break;

		case 1:
			pi.l = g.a;
			pi.h = "MeterReadingDate";
			break;

		case 2:
			pi.l = g.b;
			pi.h = "MeterReading";
			break;
			
		case 3:
			pi.l = g.b;
			pi.h = "MeterNumber";
			break;

		case 4:
			pi.l = g.d;
			pi.h = "MemberSep";
			break;

		}		
	}
}
