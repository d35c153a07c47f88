/*
 * Stand-in for the SOAP client library's SoapPrimitive (the project calls it by this short name): the text of a
 * simple reply element. Written from the project's callers.
 */
package org.a.a.a;

public class i {
	private final String text;

	public i(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
