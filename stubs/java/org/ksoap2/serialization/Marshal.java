/*
 * Stand-in for the SOAP client library's Marshal: reads and writes one simple type and registers itself on an
 * envelope. Written from the project's callers.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal {
	Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException;

	void writeInstance(XmlSerializer writer, Object value) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
