package com.solvotor.smartapps.messages;

import java.util.Hashtable;
import java.util.Vector;

import org.a.a.a.e;
import org.a.a.a.g;

public class DeviceList extends Vector implements e {
	
	public DeviceList() {}
	
	public int a() {
		return this.size();
	}

	public Object a(int n) {
		return this.elementAt(n);
	}

	/**
	 * n is ignored, so values always append, and a value that is not a DeviceInfo throws
	 * ClassCastException.
	 */
	public void a(int n, Object o) {
		this.add((DeviceInfo)o);
	}

	public void a(int n, Hashtable h, g pi) {
		pi.h = "Device";
		pi.l = new DeviceInfo().getClass();
	}

}
