/*
 * Checks that Md5Hasher.digest gives uppercase hex, first against fixed MD5 values and then
 * against the JDK's MessageDigest.
 */
package com.galnelia.loginsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.security.MessageDigest;

/** Md5Hasher's digest, on which the SOAP header's Code rests. */
public class Md5HasherTest {

	@Test
	public void digestIsUppercaseMd5() {
		assertEquals("D41D8CD98F00B204E9800998ECF8427E", Md5Hasher.getInstance().digest(""));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Hasher.getInstance().digest("abc"));
	}

	@Test
	public void inputsAcrossBlockAndPaddingEdgesMatchTheJdk() throws Exception {
		// MD5 pads each message with a marker byte and an 8-byte length inside 64-byte blocks, so
		// 55 bytes still fit one block and 56 spills into a second; 119 and 120 repeat that edge
		// one block later.
		for (int length : new int[] {55, 56, 63, 64, 65, 119, 120, 200}) {
			String text = "x".repeat(length);
			StringBuilder expected = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
				expected.append(String.format("%02X", b));
			}
			assertEquals("length " + length, expected.toString(), Md5Hasher.getInstance().digest(text));
		}
	}
}
