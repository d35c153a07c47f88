/*
 * Describes a payment arrangement (installment count, first and final due dates, member, two email
 * addresses and an amount) as seven indexed properties for ksoap2. Each index from 0 to 6 picks
 * the same field in getProperty, setProperty and getPropertyInfo, and getPropertyCount returns 7
 * to cover them. Dates and the amount are kept as text, so no date or money parsing happens here.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaymentArrangement implements KvmSerializable {
	private int totalInstallments;
	private String firstInstallmentDueDate;
	private String finalInstallmentDueDate;
	private long memberSep;
	private String email1;
	private String email2;
	private String arrangementAmount;
	
	public PaymentArrangement() {}
	
	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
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
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Integer.parseInt takes "12" as 12 but throws NumberFormatException on "12.0" or on a
			// value above 2147483647.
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
			arrangementAmount = value.toString();
			break;
			
		}		
	}

	@Override
	public void getPropertyInfo(int index, Hashtable info, PropertyInfo pi) {
		switch (index) {
		case 0:
			pi.type = PropertyInfo.INTEGER_CLASS;
			pi.name = "TotalInstallments";
			break;

		case 1:
			pi.type = PropertyInfo.OBJECT_CLASS;
			pi.name = "FirstInstallmentDueDate";
			break;

		case 2:
			pi.type = PropertyInfo.OBJECT_CLASS;
			pi.name = "FinalInstallmentDueDate";
			break;
			
		case 3:
			pi.type = PropertyInfo.LONG_CLASS;
			// memberSep travels under the element name MbrSep.
			pi.name = "MbrSep";
			break;

		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Email1";
			break;
			
		case 5:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "Email2";
			break;
			
		case 6:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "ArrangementAmount";
			break;
			
		}		
	}
}
