/*
 * A ksoap2 Marshal for xsd:double values: register adds the mapping to an envelope, readInstance
 * parses the element text into a Double, and writeInstance writes the value's toString.
 * SoapClient.callBatch registers it on each batch envelope.
 */
package com.solvotor.smartapps.soap;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

class DoubleTypeMapping implements Marshal {
	final SoapClient outer;

	DoubleTypeMapping(SoapClient outer) {
		this.outer = outer;
	}

	public Object readInstance(XmlPullParser parser,
			String namespace, String name,
			PropertyInfo expected) throws IOException, XmlPullParserException {
		// For example, "12.5" becomes 12.5; text that is not a number throws
		// NumberFormatException.
		return Double.parseDouble(parser.nextText());
	}

	public void register(SoapSerializationEnvelope envelope)
	{
		envelope.addMapping(envelope.xsd, "double", Double.class, this);
	}

	public void writeInstance(XmlSerializer writer,
			Object obj) throws IOException {
		writer.text(obj.toString());
	}
}
