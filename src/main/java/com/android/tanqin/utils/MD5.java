/*
 * Turns text into its MD5 hash as a lower-case hex string, 32 characters for any input.
 */
package com.android.tanqin.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/** The MD5 digest of the UTF-8 text as 32 lower-case hex characters. */
	public static String md5(String text) {
		try {
			// A null text throws NullPointerException, which the catch below does not handle.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask maps the signed byte into 0..255 before formatting, e.g. -1 becomes 255
				// and is written "ff", so every byte gives exactly two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Every Java platform must support both MD5 and UTF-8, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}
}
