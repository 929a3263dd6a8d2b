package com.galnelia.loginsdk;

final class HexUtil {

	/**
	 * Two lowercase hex characters a byte, e.g. {0x0f, -1} gives "0fff".
	 */
	static String toHexString(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		}
		return hex.toString();
	}
}
