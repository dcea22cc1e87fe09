/*
 * Stand-in for the ksoap2 SOAP client (see README): writes the request's SoapObject as a SOAP 1.1
 * envelope and hands back the reply's first property.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply's body element. */
	public Object getResponse() {
		// With no body or no property this throws, and with several it gives only the first;
		// ksoap2 returns null or all of them.
		return ((SoapObject) bodyIn).getProperty(0);
	}

	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>")
				.append("<n0:").append(request.name).append(" xmlns:n0=\"")
				.append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.names.size(); i++) {
			String name = request.names.get(i);
			sb.append("<").append(name).append(">")
					.append(escape(String.valueOf(request.values.get(i))))
					.append("</").append(name).append(">");
		}
		return sb.append("</n0:").append(request.name).append("></v:Body></v:Envelope>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
