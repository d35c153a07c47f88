package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class PaymentArrangement implements e {
	private int totalInstallments;
	private String firstInstallmentDueDate;
	private String finalInstallmentDueDate;
	private long memberSep;
	private String email1;
	private String email2;
	private String arrangementAmount;
	
	public PaymentArrangement() {}
	
	@Override
	public int a() {
		// Seven fields, and the same index must refer to the same field in all three a methods.
		return 7;
	}

	@Override
	public Object a(int index) {
		switch (index) {
		case 0:
			// totalInstallments and memberSep are primitives, returned boxed, defaulting to 0 and
			// never null.
			return totalInstallments;
		case 1:
			return firstInstallmentDueDate;
		case 2:
			return finalInstallmentDueDate;
		case 3:
			return memberSep;
		case 4:
			return email1;
		case 5:
			return email2;
		case 6:
			return arrangementAmount;
		default:
			break;
		}
		return null;
	}

	@Override
	public void a(int index, Object value) {
		switch (index) {
		case 0:
			// Parsed as an int, so "12" becomes 12, but "12.0" or values above 2147483647 throw
			// NumberFormatException.
			totalInstallments = Integer.parseInt(value.toString());
			break;

		case 1:
			firstInstallmentDueDate = value.toString();
			break;

		case 2:
			finalInstallmentDueDate = value.toString();
			break;
			
		case 3:
			memberSep = Long.parseLong(value.toString());
			break;

		case 4:
			email1 = value.toString();
			break;
			
		case 5:
			email2 = value.toString();
			break;
			
		case 6:
			// The amount stays a string, and no numeric parsing is done on it.
			arrangementAmount = value.toString();
			break;
			
		}		
	}

	@Override
	public void a(int index, Hashtable info, g pi) {
		switch (index) {
		case 0:
			pi.l = g.c;
			pi.h = "TotalInstallments";
			break;

		case 1:
			pi.l = g.a;
			pi.h = "FirstInstallmentDueDate";
			break;

		case 2:
			pi.l = g.a;
			pi.h = "FinalInstallmentDueDate";
			break;
			
		case 3:
			pi.l = g.d;
			pi.h = "MbrSep";
			break;

		case 4:
			pi.l = g.b;
			pi.h = "Email1";
			break;
			
		case 5:
			pi.l = g.b;
			pi.h = "Email2";
			break;
			
		case 6:
			pi.l = g.b;
			pi.h = "ArrangementAmount";
			break;
			
		}		
	}
}
