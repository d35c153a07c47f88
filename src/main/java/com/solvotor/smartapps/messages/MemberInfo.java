package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class MemberInfo implements e {
	
	private String firstName;
	private String middleName;
	private String lastName;
	private String userId;
	private int memberNumber;
	
	public MemberInfo() {
		
	}
	
	public int a() {
		return 5;
	}
	
	public Object a(int i) {
		switch (i) {
		case 0:
			return this.memberNumber;
		case 1:
			return this.userId;
		case 2:
			return this.firstName;
		case 3:
			return this.lastName;
		case 4:
			return this.middleName;
		}
		return null;
	}
	
	public void a(int i, Object o) {
		switch (i) {
		case 0:
			memberNumber = Integer.parseInt(o.toString());
			break;
		case 1:
			userId = o.toString();
			break;
		case 2:
			firstName = o.toString();
			break;
		case 3:
			lastName = o.toString();
			break;
		case 4:
			middleName = o.toString();
			break;
		}
	}
	
	public void a(int i, Hashtable ht, g pi) {
		switch (i) {
		case 0:
			pi.l = g.c;
			pi.h = "MemberNumber";
			break;
		case 1:
			pi.l = g.b;
			pi.h = "UserId";
			break;
		case 2:
			pi.l = g.b;
			pi.h = "FirstName";
			break;
		case 3:
			pi.l = g.b;
			pi.h = "LastName";
			break;
		case 4:
			pi.l = g.b;
			pi.h = "MiddleName";
			break;
		}
	}
}
