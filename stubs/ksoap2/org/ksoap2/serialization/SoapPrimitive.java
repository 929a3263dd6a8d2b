package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's SoapPrimitive: an element of a reply that holds only text.
 */
public class SoapPrimitive {
	final String namespace;
	final String name;
	final String value;

	SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
