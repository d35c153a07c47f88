/*
 * Stand-in for the SOAP client library's HttpsTransportSE (the project calls it by this short name): the same POST
 * as its HTTP twin, to https://host:port/file. Written from the project's callers.
 */
package org.a.a.b;

public class d extends a {
	public d(String host, int port, String file, int timeout) {
		super("https://" + host + ":" + port + file, timeout);
	}
}
