/*
 * Serializes the envelope into memory as UTF-8, POSTs it with the SOAPAction header, then parses
 * the reply into that envelope; a status of 400 or above throws before parsing.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for ksoap2's HttpsTransportSE: POSTs an envelope to https://host:port/file and reads
 * the reply into it. An HTTP error or a SOAP fault throws.
 */
public class HttpsTransportSE {
	private final String url;
	private final int timeout;

	public HttpsTransportSE(String host, int port, String file, int timeout) {
		this.url = "https://" + host + ":" + port + file;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer writer = new KXmlSerializer();
		writer.setOutput(request, "UTF-8");
		envelope.write(writer);

		HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(request.toByteArray());
		out.close();

		int status = connection.getResponseCode();
		if (status >= 400) {
			connection.disconnect();
			throw new IOException("HTTP " + status + " from " + url);
		}
		InputStream in = connection.getInputStream();
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "UTF-8");
			envelope.parse(parser);
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
