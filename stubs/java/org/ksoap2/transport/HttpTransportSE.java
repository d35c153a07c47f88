/*
 * Stand-in for the SOAP client library's HttpTransportSE: POSTs the envelope to a URL over HttpURLConnection and
 * reads the reply. Written from the project's callers.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	final String url;
	final int timeout;
	private String xmlVersionTag = "";

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Sets the XML declaration written before the envelope. */
	public void setXmlVersionTag(String xmlVersionTag) {
		this.xmlVersionTag = xmlVersionTag;
	}

	/** Sends the envelope with the SOAP action and reads the reply into it. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.write(xmlVersionTag);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request);
		}
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		try {
			envelope.read(in);
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
