/*
 * A Vector of AccountDetail entries that ksoap2 handles as a list: the property count is the
 * element count, and every index is described as an AccountDetail named "Accountdetails".
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AccountDetailList extends Vector implements KvmSerializable {
	@Override
	public int getPropertyCount() {
		return this.size();
	}
	
	@Override
	public Object getProperty(int i) {
		return this.get(i);
	}
	
	@Override
	public void setProperty(int i, Object o) {
		// The index is ignored and each call appends, so entries keep the order in which they
		// arrive; an element that is not an AccountDetail throws ClassCastException.
		this.add((AccountDetail) o);
	}
	
	@Override
	public void getPropertyInfo(int i, Hashtable ht, PropertyInfo pi) {
		pi.name = "Accountdetails";
		pi.type = new AccountDetail().getClass();
	}
}
