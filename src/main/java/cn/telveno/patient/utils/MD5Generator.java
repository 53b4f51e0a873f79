/*
 * Hex MD5 used to turn any text into a fixed-length file name.
 */
package cn.telveno.patient.utils;

import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lowercase hex digits, for cache file names.
 */
public class MD5Generator {

	public static String generate(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// & 0xff turns the signed byte into 0 to 255, so %02x prints two digits: byte -1
			// becomes "ff", not "ffffffff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

}
