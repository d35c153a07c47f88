/*
 * Pairs an account type string with an AccountDetailList for ksoap2, as properties 0 ("type") and
 * 1 ("Accounts"). Property 1 is declared with the AccountDetailList class, and setProperty casts
 * the incoming value to it, so a value of any other type throws ClassCastException.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AccountEntry implements KvmSerializable {

	private String type;
	private AccountDetailList accounts;
	
	public int getPropertyCount() {
		return 2;
	}
	
	public Object getProperty(int i) {
		switch (i) {
		case 0:
			return this.type;
		case 1:
			return this.accounts;
		}
		return null;
	}
	
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			this.type = o.toString();
			break;
		case 1:
			this.accounts = (AccountDetailList) o;
			break;
	
		}
	}
	
	public void getPropertyInfo(int i, Hashtable ht, PropertyInfo pi) {
		switch (i) {
		case 0:
			pi.type = PropertyInfo.STRING_CLASS;
			pi.name = "type";
			break;
		case 1:
			pi.type = new AccountDetailList().getClass();
			pi.name = "Accounts";
			break;
		}
	}

}
