/*
 * Stand-in for the SOAP client library's SoapPrimitive: the text of a simple reply element. Written from the
 * project's callers.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String text;

	public SoapPrimitive(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
