/*
 * Lets ksoap2 serialize a Vector of DeviceInfo elements, each as a property named Device.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DeviceList extends Vector implements KvmSerializable {
	
	public DeviceList() {}
	
	public int getPropertyCount() {
		return this.size();
	}

	public Object getProperty(int n) {
		return this.elementAt(n);
	}

	/**
	 * Ignores the index and appends, so elements keep arrival order; a non-DeviceInfo value throws
	 * ClassCastException.
	 */
	public void setProperty(int n, Object o) {
		this.add((DeviceInfo)o);
	}

	public void getPropertyInfo(int n, Hashtable h, PropertyInfo pi) {
		pi.name = "Device";
		pi.type = new DeviceInfo().getClass();
	}

}
