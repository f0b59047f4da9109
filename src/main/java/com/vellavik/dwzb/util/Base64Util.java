/*
 * Thin wrappers over android.util.Base64, using the default flags to decode and no-wrap encoding
 * to encode.
 */
package com.vellavik.dwzb.util;

import android.util.Base64;

public class Base64Util {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * 不换行
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
