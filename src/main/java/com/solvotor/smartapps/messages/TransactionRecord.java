/*
 * Represents one transaction record for ksoap2 through seven indexed properties, in the order
 * BillType, TransactionDate, AccountStatus, SystemDate, TransactionType, SourceSeqNo and
 * MemberSep. Both dates are stored as plain strings but declared OBJECT_CLASS in getPropertyInfo,
 * while the other strings are declared STRING_CLASS. MemberSep is a long, declared LONG_CLASS and
 * parsed from text.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class TransactionRecord implements KvmSerializable {
	private String billType;
	private String transactionDate;
	private String accountStatus;
	private String systemDate;
	private String transactionType;
	private String sourceSeqNo;
	private long memberSep;

	public int getPropertyCount() {
		return 7;
	}

	public Object getProperty(int i) {
		switch (i) {
		case 0:
			return this.billType;
		case 1:
			return this.transactionDate;
		case 2:
			return this.accountStatus;
		case 3:
			return this.systemDate;
		case 4:
			return this.transactionType;
		case 5:
			return this.sourceSeqNo;
		case 6:
			// Returned boxed as a Long.
			return this.memberSep;
		}
		return null;
	}

	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			this.billType = o.toString();
			break;
		case 1:
			// The date is kept as whatever text toString gives; nothing here parses it as a date.
			this.transactionDate = o.toString();
			break;
		case 2:
			this.accountStatus = o.toString();
			break;
		case 3:
			this.systemDate = o.toString();
			break;
		case 4:
			this.transactionType = o.toString();
			break;
		case 5:
			this.sourceSeqNo = o.toString();
			break;
		case 6:
			// Long.parseLong accepts values up to 9223372036854775807; decimals such as "5.0" or
			// non-numeric text throw NumberFormatException.
			this.memberSep = Long.parseLong(o.toString());
			break;
		}
	}

	public void getPropertyInfo(int i, Hashtable ht, PropertyInfo pi) {
		switch (i) {
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "BillType";
			break;
		case 1:
			pi.type = PropertyInfo.OBJECT_CLASS;
			pi.name = "TransactionDate";
			break;
		case 2:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "AccountStatus";
			break;
		case 3:
			pi.type = PropertyInfo.OBJECT_CLASS;
			pi.name = "SystemDate";
			break;
		case 4:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "TransactionType";
			break;
		case 5:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "SourceSeqNo";
			break;
		case 6:
			pi.type = PropertyInfo.LONG_CLASS;
			pi.name = "MemberSep";
			break;
		}
	}
}
