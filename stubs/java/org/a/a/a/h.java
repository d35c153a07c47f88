/*
 * Stand-in for the SOAP client library's SoapObject (the project calls it by this short name): the body element of
 * one call, in its namespace, with its properties in order. Written from the project's callers.
 */
package org.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class h {
	final String namespace;
	final String name;
	final List<g> properties = new ArrayList<g>();

	public h(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public h a(g property) {
		properties.add(property);
		return this;
	}

	/** Adds a property by name and value. */
	public h b(String name, Object value) {
		g property = new g();
		property.a(name);
		property.b(value);
		return a(property);
	}
}
