package com.vellavik.othersdk.utils;

import android.util.Log;

/**
 * SDK log, written only while debugging is on (KZMobGameInstance.DEBUG).
 */
public class LogUtil {

	public static boolean debug = false;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}
}
