package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.a.a.a.e;
import org.a.a.a.g;

public class DeviceDetails implements e {
	
	private String manufacture;
	private String modelName;
	private String osName;
	private String hardwareId;
	private String notifyId;
	private String osVersion;
	private String profileName;
	private String flagOption;
	private String appVersion;
	private String pushNotifyType;


	public DeviceDetails() {

	}

	public int a() {
		return 10;
	}

	public Object a(int i) {
		switch (i) {
		case 0:
			return this.manufacture;
		case 1:
			return this.modelName;
		case 2:
			return this.osName;
		case 3:
			return this.hardwareId;
		case 4:
			return this.notifyId;
		case 5:
			return this.osVersion;
		case 6:
			return this.profileName;
		case 7:
			return this.flagOption;
		case 8:
			return this.appVersion;
		case 9:
			return this.pushNotifyType;
		}
		return null;
	}

	public void a(int i, Object o) {
		switch (i) {
		case 0:
			manufacture = o.toString();
			break;
		case 1:
			modelName = o.toString();
			break;
		case 2:
			osName = o.toString();
			break;
		case 3:
			hardwareId = o.toString();
			break;
		case 4:
			notifyId = o.toString();
			break;
		case 5:
			osVersion = o.toString();
			break;
		case 6:
			profileName = o.toString();
			break;
		case 7:
			flagOption = o.toString();
			break;
		case 8:
			appVersion = o.toString();
			break;
		case 9:
			pushNotifyType = o.toString();
			break;
		}
	}

	public void a(int i, Hashtable ht, g pi) {
		switch (i) {
		case 0:
			pi.l = g.b;
			pi.h = "Manufacture";
			break;
		case 1:
			pi.l = g.b;
			pi.h = "ModelName";
			break;
		case 2:
			pi.l = g.b;
			pi.h = "OsName";
			break;
		case 3:
			pi.l = g.b;
			pi.h = "HardwareId";
			break;
		case 4:
			pi.l = g.b;
			pi.h = "NotifyId";
			break;
		case 5:
			pi.l = g.b;
			pi.h = "OsVersion";
			break;
		case 6:
			pi.l = g.b;
			pi.h = "ProfileName";
			break;
		case 7:
			pi.l = g.b;
			pi.h = "FlagOption";
			break;
		case 8:
			pi.l = g.b;
			pi.h = "AppVersion";
			break;
		case 9:
			pi.l = g.b;
			pi.h = "PushNotifyType";
			break;
		}
	}

}
