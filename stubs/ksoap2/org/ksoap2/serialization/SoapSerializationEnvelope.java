package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes a SOAP 1.1 request from headerOut and
 * bodyOut, and reads the reply's Body into SoapObjects (elements with child elements) and
 * SoapPrimitives (elements with text only).
 */
public class SoapSerializationEnvelope {
	/** Writes the body's properties in its namespace, as .NET services read them. */
	public boolean dotNet;
	public Element[] headerOut;
	public Object bodyOut;
	/** The Body's first element, set by parse. */
	Object bodyIn;

	/**
	 * SOAP 1.1 (SoapEnvelope.VER11) is the one version written.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The first child of the Body's response element: the XResult of a .NET XResponse.
	 */
	public Object getResponse() {
		return ((SoapObject) bodyIn).propertyValues.get(0);
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("soap", SoapEnvelope.ENV);
		writer.startTag(SoapEnvelope.ENV, "Envelope");
		writer.startTag(SoapEnvelope.ENV, "Header");
		if (headerOut != null) {
			for (Element element : headerOut) {
				element.write(writer);
			}
		}
		writer.endTag(SoapEnvelope.ENV, "Header");
		writer.startTag(SoapEnvelope.ENV, "Body");
		SoapObject body = (SoapObject) bodyOut;
		writer.startTag(body.namespace, body.name);
		String propertyNamespace = dotNet ? body.namespace : "";
		for (int i = 0; i < body.propertyNames.size(); i++) {
			writer.startTag(propertyNamespace, body.propertyNames.get(i));
			Object value = body.propertyValues.get(i);
			if (value != null) {
				writer.text(value.toString());
			}
			writer.endTag(propertyNamespace, body.propertyNames.get(i));
		}
		writer.endTag(body.namespace, body.name);
		writer.endTag(SoapEnvelope.ENV, "Body");
		writer.endTag(SoapEnvelope.ENV, "Envelope");
		writer.endDocument();
	}

	/**
	 * Reads an envelope whose parser stands before its first tag. A Fault in the Body throws.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
		parser.nextTag();
		if (parser.getName().equals("Header")) {
			read(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Body");
		parser.nextTag();
		bodyIn = read(parser);
		if (parser.getName().equals("Fault")) {
			throw new IOException("SOAP fault: " + bodyIn);
		}
	}

	/**
	 * Reads the element the parser stands on, up to its end tag.
	 */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				element.addProperty(parser.getName(), read(parser));
			} else {
				text.append(parser.getText());
			}
		}
		if (element.propertyNames.isEmpty()) {
			return new SoapPrimitive(element.namespace, element.name, text.toString());
		}
		return element;
	}
}
