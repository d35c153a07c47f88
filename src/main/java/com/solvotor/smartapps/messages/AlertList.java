package com.solvotor.smartapps.messages;

import java.util.Hashtable;
import java.util.Vector;

import org.a.a.a.e;
import org.a.a.a.g;

public class AlertList extends Vector implements e {

	@Override
	public int a() {
		return this.size();
	}
	
	@Override
	public Object a(int i) {
		return this.get(i);
	}
	
	@Override
	public void a(int i, Object o) {
		this.add((AlertItem) o);
	}
	
	@Override
	public void a(int i, Hashtable ht, g pi) {
		pi.h = "Alert";
		pi.l = new AlertItem().getClass();
	}

}
