/*
 * Stand-in for the ksoap2 SOAP client, which no registry here serves: a small working replacement
 * holding only the members the app calls (see README). The envelope of one request and its reply.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** The SoapObject sent in the request's Body. */
	public Object bodyOut;
	/** The reply's Body element, parsed by the transport. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		// Only stores the version; ksoap2 also picks namespaces from it.
		this.version = version;
	}
}
