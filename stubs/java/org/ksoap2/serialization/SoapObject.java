/*
 * Stand-in for the SOAP client library's SoapObject: the body element of one call, in its namespace, with its
 * properties in order. Written from the project's callers.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	/** Adds a property by name and value. */
	public SoapObject addProperty(String name, Object value) {
		PropertyInfo property = new PropertyInfo();
		property.setName(name);
		property.setValue(value);
		return addProperty(property);
	}
}
