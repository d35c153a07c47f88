/*
 * Stand-in for the SOAP client library's PropertyInfo (the project calls it by this short name): the name, value
 * and type of one SOAP body property. Written from the project's callers.
 */
package org.a.a.a;

public class g {
	public static final Class a = Object.class;
	public static final Class b = String.class;
	public static final Class c = Integer.class;
	public static final Class d = Long.class;

	/** The property's element name. */
	public String h;
	/** The property's type. */
	public Object l = a;
	Object value;

	/** Sets the name. */
	public void a(String name) {
		h = name;
	}

	/** Sets the type. */
	public void a(Object type) {
		l = type;
	}

	/** Sets the value. */
	public void b(Object value) {
		this.value = value;
	}
}
