package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class TransactionRecord implements e {
	private String billType;
	private String transactionDate;
	private String accountStatus;
	private String systemDate;
	private String transactionType;
	private String sourceSeqNo;
	private long memberSep;

	public int a() {
		return 7;
	}

	public Object a(int i) {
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
			return this.memberSep;
		}
		return null;
	}

	public void a(int i, Object o) {
		switch (i) {
		case 0:
			this.billType = o.toString();
			break;
		case 1:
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
			this.memberSep = Long.parseLong(o.toString());
			break;
		}
	}

	public void a(int i, Hashtable ht, g pi) {
		switch (i) {
		case 0:
			pi.l = g.b;
			pi.h = "BillType";
			break;
		case 1:
			pi.l = g.a;
			pi.h = "TransactionDate";
			break;
		case 2:
			pi.l = g.b;
			pi.h = "AccountStatus";
			break;
		case 3:
			pi.l = g.a;
			pi.h = "SystemDate";
			break;
		case 4:
			pi.l = g.b;
			pi.h = "TransactionType";
			break;
		case 5:
			pi.l = g.b;
			pi.h = "SourceSeqNo";
			break;
		case 6:
			pi.l = g.d;
			pi.h = "MemberSep";
			break;
		}
	}
}
