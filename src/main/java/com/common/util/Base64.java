package com.common.util;

/**
 * Base64 (RFC 4648, standard alphabet) of the server's bodies and frames.
 */
public class Base64 {

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
