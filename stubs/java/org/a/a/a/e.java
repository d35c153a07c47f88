/*
 * Stand-in for the SOAP client library's KvmSerializable (the project calls it by this short name): an object
 * whose numbered properties are written into a SOAP body. Written from the project's callers.
 */
package org.a.a.a;

import java.util.Hashtable;

public interface e {
	/** Number of properties. */
	int a();

	/** Value of property index. */
	Object a(int index);

	/** Sets property index. */
	void a(int index, Object value);

	/** Fills the name and type of property index. */
	void a(int index, Hashtable properties, g info);
}
