/*
 * Stand-in for the ksoap2 SOAP client (see README): POSTs the envelope over HttpURLConnection with
 * the SOAPAction header and parses the reply's body element into envelope.bodyIn, its child
 * elements becoming the properties.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] body = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		// ksoap2 sends the action unquoted, and not at all for SOAP 1.2.
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		// An HTTP error status throws here; ksoap2 reads the error body so that a SOAP fault can
		// still be parsed.
		InputStream in = conn.getInputStream();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			Element reply = firstElement(root.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0));
			SoapObject result = null;
			if (reply != null) {
				result = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
				for (Node n = reply.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						result.addProperty(n.getLocalName(), new SoapPrimitive(n.getTextContent()));
					}
				}
			}
			envelope.bodyIn = result;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	private static Element firstElement(Node parent) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}
}
