/*
 * Splits the raw string on ';' and keeps the text between the first '{' and the last '}' of the
 * resultStatus and memo parts; other parts are ignored, and a missing key leaves the empty
 * default.
 */
package com.galnelia.loginsdk;

/**
 * Reads Alipay's result string, resultStatus={...};memo={...};result={...}.
 */
final class PayResult {
	private String resultStatus = "";
	private String memo = "";

	PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("memo={")) {
				memo = valueOf(part);
			}
		}
	}

	private static String valueOf(String part) {
		return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
	}

	String getResultStatus() {
		return resultStatus;
	}

	String getMemo() {
		return memo;
	}
}
