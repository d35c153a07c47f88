/*
 * Stand-in for the SOAP client library's SoapSerializationEnvelope: writes a SOAP 1.1 envelope with its header
 * elements and body object, and reads the reply's result element. Written from the project's callers, with kxml2 for
 * the XML.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The XML Schema namespace, under which simple types such as double are mapped. */
	public String xsd = "http://www.w3.org/2001/XMLSchema";
	/** Header elements. */
	public Element[] headerOut;
	/** .NET style: properties are written in the body element's namespace. */
	public boolean dotNet;
	/** No xsi:type attributes are written. */
	public boolean implicitTypes;

	private SoapObject body;
	private Object response;
	private final Map<Class, Marshal> marshals = new HashMap<Class, Marshal>();

	public SoapSerializationEnvelope(int version) {
	}

	/** Sets the body object. */
	public void setOutputSoapObject(SoapObject body) {
		this.body = body;
	}

	/** Maps a class to an element name; the class's own properties say how it is written. */
	public void addMapping(String namespace, String name, Class type) {
	}

	/** Maps a simple type to the marshal that writes it. */
	public void addMapping(String namespace, String name, Class type, Marshal marshal) {
		marshals.put(type, marshal);
	}

	/** The reply's result. */
	public Object getResponse() {
		return response;
	}

	public byte[] write(String xmlVersionTag) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (xmlVersionTag != null) {
			out.write(xmlVersionTag.getBytes("UTF-8"));
		}
		KXmlSerializer xml = new KXmlSerializer();
		xml.setOutput(out, "UTF-8");
		xml.setPrefix("soap", ENV);
		xml.setPrefix("xsi", XSI);
		xml.setPrefix("xsd", xsd);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Header");
		if (headerOut != null) {
			for (Element element : headerOut) {
				if (element != null) {
					element.write(xml);
				}
			}
		}
		xml.endTag(ENV, "Header");
		xml.startTag(ENV, "Body");
		xml.setPrefix("", body.namespace);
		xml.startTag(body.namespace, body.name);
		for (PropertyInfo property : body.properties) {
			writeProperty(xml, body.namespace, property.name, property.value);
		}
		xml.endTag(body.namespace, body.name);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.endDocument();
		return out.toByteArray();
	}

	private void writeProperty(KXmlSerializer xml, String ns, String name, Object value) throws IOException {
		xml.startTag(ns, name);
		if (value == null) {
			xml.attribute(XSI, "nil", "true");
		} else if (value instanceof KvmSerializable && !(value instanceof Collection)) {
			writeObject(xml, ns, (KvmSerializable) value);
		} else if (value instanceof Collection) {
			if (value instanceof KvmSerializable) {
				writeObject(xml, ns, (KvmSerializable) value);
			} else {
				for (Object item : (Collection) value) {
					writeProperty(xml, ns, item instanceof KvmSerializable ? item.getClass().getSimpleName() : "string", item);
				}
			}
		} else if (marshals.containsKey(value.getClass())) {
			marshals.get(value.getClass()).writeInstance(xml, value);
		} else {
			xml.text(value.toString());
		}
		xml.endTag(ns, name);
	}

	private void writeObject(KXmlSerializer xml, String ns, KvmSerializable object) throws IOException {
		Hashtable properties = new Hashtable();
		for (int index = 0; index < object.getPropertyCount(); index++) {
			PropertyInfo info = new PropertyInfo();
			object.getPropertyInfo(index, properties, info);
			writeProperty(xml, ns, info.name, object.getProperty(index));
		}
	}

	public void read(InputStream in) throws IOException, XmlPullParserException {
		KXmlParser xml = new KXmlParser();
		xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		xml.setInput(in, null);
		response = null;
		int depth = -1;
		while (xml.next() != XmlPullParser.END_DOCUMENT) {
			if (xml.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if (xml.getName().equals("Body") && ENV.equals(xml.getNamespace())) {
				depth = xml.getDepth();
			} else if (xml.getName().equals("Fault") && depth > 0) {
				throw new IOException(faultText(xml));
			} else if (depth > 0 && xml.getDepth() == depth + 2) {
				response = "true".equals(xml.getAttributeValue(XSI, "nil")) ? null : new SoapPrimitive(xml.nextText());
				return;
			}
		}
	}

	private static String faultText(KXmlParser xml) throws IOException, XmlPullParserException {
		String text = "SOAP fault";
		while (xml.next() != XmlPullParser.END_DOCUMENT) {
			if (xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("faultstring")) {
				text = xml.nextText();
			}
		}
		return text;
	}
}
