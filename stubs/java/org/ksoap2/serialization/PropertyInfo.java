/*
 * Stand-in for the SOAP client library's PropertyInfo: the name, value and type of one SOAP body property. Written
 * from the project's callers.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class OBJECT_CLASS = Object.class;
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class LONG_CLASS = Long.class;

	/** The property's element name. */
	public String name;
	/** The property's type. */
	public Object type = OBJECT_CLASS;
	Object value;

	/** Sets the name. */
	public void setName(String name) {
		this.name = name;
	}

	/** Sets the type. */
	public void setType(Object type) {
		this.type = type;
	}

	/** Sets the value. */
	public void setValue(Object value) {
		this.value = value;
	}
}
