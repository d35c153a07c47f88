package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class MeterReadRecord implements e {
	private String meterReadStatus;
	private String readType;
	private String meterReadingDate;
	private String meterReading;
	private String demandAccount;
	private long memberSep;
	
	public MeterReadRecord() {
	}

	/**
	 * Six fields, and each index must name the same field in the getter, the setter and the
	 * descriptor method below.
	 */
	public int a() {
		return 6;
	}

	public Object a(int index) {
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
		// memberSep is a primitive long, so this returns a boxed Long that is never null and is 0
		// until set.
		case 5:
			return memberSep;
		default:
			break;
		}
		return null;
	}

	public void a(int index, Object value) {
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
			// Non-numeric text, or text outside the long range, throws NumberFormatException.
			memberSep = Long.parseLong(value.toString());
			break;

		}		
	}

	public void a(int index, Hashtable info, g pi) {
		switch (index) {
		case 0:
			pi.l = g.b;
			pi.h = "MeterReadStatus";
			break;

		case 1:
			pi.l = g.b;
			pi.h = "ReadType";
			break;

		case 2:
			pi.l = g.a;
			pi.h = "MeterReadingDate";
			break;
			
		case 3:
			pi.l = g.b;
			pi.h = "MeterReading";
			break;

		case 4:
			pi.l = g.b;
			pi.h = "DemandAccount";
			break;
			
		case 5:
			pi.l = g.d;
			pi.h = "MemberSep";
			break;

		}		
	}

}
