package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class AccountDetail implements e {

	private String account;
	private double amount;
	
	public int a() {
		return 2;
	}
	
	public Object a(int i) {
		switch (i) {
		case 0:
			return this.account;
		case 1:
			return this.amount;
		}
		return null;
	}
	
	public void a(int i, Object o) {
		switch (i) {
		case 0:
			this.account = o.toString();
			break;
		case 1:
			this.amount = Double.parseDouble(o.toString());
			break;
	
		}
	}
	
	public void a(int i, Hashtable ht, g pi) {
		switch (i) {
		case 0:
			pi.l = g.b;
			pi.h = "account";
			break;
		case 1:
			pi.l = double.class;
			pi.h = "amount";
			break;
		}
	}
	
	
	
}
