/*
 * Small static helpers that share no state: toasts shown through the App.instance that
 * App.onCreate stores, package version and screen width lookups, and pure text functions that
 * format byte sizes and durations, test characters and turn full-width text into half-width.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

import com.vellavik.dwzb.App;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * The helpers Utils does not hold: toasts, version info, and text and time formatting.
 */
public final class CommonUtil {

	/**
	 * 提示信息
	 */
	public static void alert(String msg) {
		Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 居中提示信息
	 */
	public static void alertInCenter(String msg) {
		Toast toast = Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for the basic package info only; a NameNotFoundException is printed and
			// becomes a null result, which getAppVersionCode turns into 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 文件大小,如 1.5MB
	 */
	public static String comFileSizeWithName(long size) {
		// One decimal is kept: 1536 bytes gives 1.5KB and 1048576 gives 1.0MB, while sizes below
		// 1024 print whole, such as 512B.
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 毫秒转为 x天x小时x分
	 */
	public static String formatTime(long ms) {
		// Seconds and leftover milliseconds are dropped first: 90061000 ms is 1501 minutes, so 1
		// day, 25 % 24 = 1 hour and 1 minute, giving 1天1小时1分; hours print, even as 0, whenever
		// there is a day.
		long minutes = ms / 1000 / 60;
		long days = minutes / (60 * 24);
		long hours = minutes / 60 % 24;
		minutes = minutes % 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		sb.append(minutes).append("分");
		return sb.toString();
	}

	/**
	 * 秒转为 mm:ss,满一小时为 HH:mm:ss
	 */
	public static String secToTime(int time) {
		// 3725 seconds gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, so 01:02:05; 125 seconds
		// gives 02:05.
		int hour = time / 3600;
		int minute = time / 60 % 60;
		int second = time % 60;
		if (hour > 0) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		}
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * 是否为emoji字符(代理对的每一半都算)
	 */
	public static boolean isEmojiCharacter(char codePoint) {
		return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
	}

	/**
	 * 是否含有特殊字符
	 */
	public static boolean isFegexFFChar(String str) {
		// find() is true when any one listed character occurs, as in "a@b"; hyphen, underscore and
		// space are not in the set, so "a-b_c" passes.
		String regex = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]";
		return Pattern.compile(regex).matcher(str).find();
	}

	/**
	 * 全角转半角
	 */
	public static String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000, the ideographic space, becomes a plain space, and U+FF01 to U+FF5E move down
			// by 65248 to ASCII 33 to 126, so ＡＢ becomes AB; other characters are kept.
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
