package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class AccountEntry implements e {

	private String type;
	private AccountDetailList accounts;
	
	public int a() {
		return 2;
	}
	
	public Object a(int i) {
		switch (i) {
		case 0:
			return this.type;
		case 1:
			return this.accounts;
		}
		return null;
	}
	
	public void a(int i, Object o) {
		switch (i) {
		case 0:
			this.type = o.toString();
			break;
		case 1:
			this.accounts = (AccountDetailList) o;
			break;
	
		}
	}
	
	public void a(int i, Hashtable ht, g pi) {
		switch (i) {
		case 0:
			pi.l = g.b;
			pi.h = "type";
			break;
		case 1:
			pi.l = new AccountDetailList().getClass();
			pi.h = "Accounts";
			break;
		}
	}

}
