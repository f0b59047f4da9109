/*
 * Builds request fingerprints. The given strings are joined with no separator and
 * KZMobGameInstance.PRIVATE_KEY is appended. The result is MD5-hashed and returned as uppercase
 * hex.
 */
package com.vellavik.othersdk.utils;

import com.vellavik.othersdk.activity.KZMobGameInstance;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FtUtils {
	public static String generateFingerprint(String... userinfo) {
		// Returns null for a null or empty argument list.
		if (userinfo != null && userinfo.length > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < userinfo.length; i++) {
				buffer.append(userinfo[i]);
			}
			buffer.append(KZMobGameInstance.PRIVATE_KEY);
			getMd5ByString(buffer.toString()).toUpperCase();

			return getMd5ByString(buffer.toString()).toUpperCase();
		}
		return null;
	};

	public static String getMd5ByString(String orgStr) {
		String md5Str = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			byte[] md5Byte = messageDigest.digest(orgStr.getBytes());

			md5Str = byte2hex(md5Byte);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5Str;
	}

	private static String byte2hex(byte[] paramArrayOfByte) {
		String hs = "";
		for (int i = 0; i < paramArrayOfByte.length; ++i) {
			// Masking with 0xFF makes a negative byte print as two hex digits. Single digits get a
			// leading zero so each byte yields exactly two characters; for example 0x0A becomes
			// 0a.
			String stmp = (Integer.toHexString(paramArrayOfByte[i] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}

		return hs.toUpperCase();
	}
}
