/*
 * Holds one account string and one amount for ksoap2 serialization, as indexed properties 0
 * ("account") and 1 ("amount"). setProperty converts each incoming value through toString, so the
 * amount must parse as a double; for example, "12.50" becomes 12.5.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AccountDetail implements KvmSerializable {

	private String account;
	private double amount;
	
	public int getPropertyCount() {
		return 2;
	}
	
	public Object getProperty(int i) {
		switch (i) {
		case 0:
			return this.account;
		case 1:
			return this.amount;
		}
		// Any index other than 0 or 1 yields null.
		return null;
	}
	
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			this.account = o.toString();
			break;
		case 1:
			this.amount = Double.parseDouble(o.toString());
			break;
	
		}
	}
	
	public void getPropertyInfo(int i, Hashtable ht, PropertyInfo pi) {
		switch (i) {
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "account";
			break;
		case 1:
			pi.type = double.class;
			pi.name = "amount";
			break;
		}
	}
	
	
	
}
