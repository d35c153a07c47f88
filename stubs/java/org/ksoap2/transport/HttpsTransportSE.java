/*
 * Stand-in for the SOAP client library's HttpsTransportSE: the same POST as its HTTP twin, to
 * https://host:port/file. Written from the project's callers.
 */
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {
	public HttpsTransportSE(String host, int port, String file, int timeout) {
		super("https://" + host + ":" + port + file, timeout);
	}
}
