/*
 * Hashes text to MD5 and writes the 16 digest bytes as 32 lowercase hex characters.
 */
package cn.telveno.patient.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

	/**
	 * MD5 of the UTF-8 text as 32 lowercase hex digits. Passwords are only ever sent in this form
	 * (login, reset, change); the same text always gives the same value, and nothing decrypts it.
	 */
	public static String encrypt(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Bytes are signed, so the value is masked after the shift: byte 0xff is -1, -1 >>
				// 4 is still -1, and & 0xf gives 15, which prints as 'f'.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The Java platform must support MD5 and UTF-8, so these branches are not expected to
			// run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
