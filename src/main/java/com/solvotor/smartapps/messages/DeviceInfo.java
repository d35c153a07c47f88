package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class DeviceInfo implements e {
		
		private String deviceId;
		private String profileName;
		private int isEnabled;
		private String state;

		public DeviceInfo() {
			
		}
		
		public int a() {
			return 4;
		}
		
		public Object a(int i) {
			switch (i) {
			case 0:
				return this.deviceId;
			case 1:
				return this.profileName;
			case 2:
				return this.isEnabled;
			case 3:
				return this.state;
			}
			return null;
		}
		
		public void a(int i, Object o) {
			switch (i) {
			case 0:
				deviceId = o.toString();
				break;
			case 1:
				profileName = o.toString();
				break;
			case 2:
				isEnabled = Integer.parseInt(o.toString());
				break;
			case 3:
				state = o.toString();
				break;
			}
		}
		
		public void a(int i, Hashtable ht, g pi) {
			switch (i) {
			case 0:
				pi.l = g.b;
				pi.h = "DeviceId";
				break;
			case 1:
				pi.l = g.b;
				pi.h = "ProfileName";
				break;
			case 2:
				pi.l = g.c;
				pi.h = "IsEnabled";
				break;
			case 3:
				pi.l = g.b;
				pi.h = "State";
				break;
			}
		}
		
	}
