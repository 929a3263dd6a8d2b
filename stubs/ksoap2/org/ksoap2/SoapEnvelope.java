package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope (no registry serves ksoap2): the SOAP version constant and
 * the SOAP 1.1 envelope namespace.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
