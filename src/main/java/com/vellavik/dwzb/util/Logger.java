/*
 * Thin wrappers over android.util.Log at debug, info and verbose levels. String.valueOf turns a
 * null message into the text "null" before logging.
 */
package com.vellavik.dwzb.util;

import android.util.Log;

/**
 * 日志输出，不带tag的都记在 TAG 下
 */
public class Logger {

    private static final String TAG = "dwzb";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
