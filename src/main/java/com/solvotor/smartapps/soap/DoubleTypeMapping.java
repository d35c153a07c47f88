package com.solvotor.smartapps.soap;

import java.io.IOException;

import org.a.a.a.f;
import org.a.a.a.g;
import org.a.a.a.j;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

class DoubleTypeMapping implements f {
	final SoapClient outer;

	DoubleTypeMapping(SoapClient outer) {
		this.outer = outer;
	}

	public Object a(XmlPullParser parser,
			String namespace, String name,
			g expected) throws IOException, XmlPullParserException {
		return Double.parseDouble(parser.nextText());
	}

	public void a(j envelope)
	{
		envelope.a(envelope.j, "double", Double.class, this);
	}

	public void a(XmlSerializer writer,
			Object obj) throws IOException {
		writer.text(obj.toString());
	}
}
