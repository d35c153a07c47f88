package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class AlertItem implements e {
	
	private String criteria;
	private String alertType;
	private int alertId;
	
	public int a() {
		return 3;
	}
	
	public Object a(int i) {
		switch (i) {
		case 0:
			return alertId;
		case 1:
			return alertType;
		case 2:
			return criteria;
		}
		return null;
	}
	
	public void a(int i, Object o) {
		switch (i) {
		case 0:
			alertId = Integer.parseInt(o.toString());
			break;
		case 1:
			alertType = o.toString();
			break;
		case 2:
			criteria = o.toString();
			break;

		}
	}
	
	public void a(int i, Hashtable ht, g pi) {
		switch (i) {
		case 0:
			pi.l = g.c;
			pi.h = "AlertId";
			break;
		case 1:
			pi.l = g.b;
			pi.h = "AlertType";
			break;
		case 2:
			pi.l = g.b;
			pi.h = "Criteria";
			break;
		}
	}
}
