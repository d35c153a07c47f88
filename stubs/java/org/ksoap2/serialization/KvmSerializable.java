/*
 * Stand-in for the SOAP client library's KvmSerializable: an object whose numbered properties are written into a
 * SOAP body. Written from the project's callers.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
	/** Number of properties. */
	int getPropertyCount();

	/** Value of property index. */
	Object getProperty(int index);

	/** Sets property index. */
	void setProperty(int index, Object value);

	/** Fills the name and type of property index. */
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
