/*
 * Stand-in for the SOAP client library's Marshal (the project calls it by this short name): reads and writes one
 * simple type and registers itself on an envelope. Written from the project's callers.
 */
package org.a.a.a;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface f {
	Object a(XmlPullParser parser, String namespace, String name, g expected)
			throws IOException, XmlPullParserException;

	void a(XmlSerializer writer, Object value) throws IOException;

	void a(j envelope);
}
