/*
 * Describes a registered device for ksoap2 through four indexed properties: DeviceId, ProfileName,
 * IsEnabled and State. IsEnabled is held as an int and declared INTEGER_CLASS, so incoming text
 * such as "1" is parsed to 1, while the other three are kept as strings.
 */
package com.solvotor.smartapps.messages;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DeviceInfo implements KvmSerializable {
		
		private String deviceId;
		private String profileName;
		private int isEnabled;
		private String state;

		public DeviceInfo() {
			
		}
		
		public int getPropertyCount() {
			return 4;
		}
		
		public Object getProperty(int i) {
			switch (i) {
			case 0:
				return this.deviceId;
			case 1:
				return this.profileName;
			case 2:
				// The int is autoboxed to an Integer when read.
				return this.isEnabled;
			case 3:
				return this.state;
			}
			return null;
		}
		
		public void setProperty(int i, Object o) {
			switch (i) {
			case 0:
				deviceId = o.toString();
				break;
			case 1:
				profileName = o.toString();
				break;
			case 2:
				// Text that is not an integer, such as "true", throws NumberFormatException.
				isEnabled = Integer.parseInt(o.toString());
				break;
			case 3:
				state = o.toString();
				break;
			}
		}
		
		public void getPropertyInfo(int i, Hashtable ht, PropertyInfo pi) {
			switch (i) {
			case 0:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "DeviceId";
				break;
			case 1:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "ProfileName";
				break;
			case 2:
				pi.type = PropertyInfo.INTEGER_CLASS;
				pi.name = "IsEnabled";
				break;
			case 3:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "State";
				break;
			}
		}
		
	}
