/*
 * Reads device ids and network state from Android system services, and stores simple values and
 * json-serialized objects in the default SharedPreferences. Every write uses commit(), which
 * blocks the calling thread until the disk write ends. saveObject and read work as a pair through
 * one "className:json" string under a single key.
 */
package com.vellavik.dwzb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.common.util.Utils;
import com.google.gson.Gson;

/**
 * Device information, and values kept in the default SharedPreferences.
 */
public class DeviceUtil {

	// saved objects: each pair names the same key
	public static final String KEY_IDENTITY = "identity_obj";
	public static final String IDENTITY_KEY = KEY_IDENTITY;
	public static final String KEY_SERVER_CONFIG = "server_config";
	public static final String SERVER_CONFIG_KEY = KEY_SERVER_CONFIG;

	/**
	 * Private key under which getClientIdentity keeps the generated installation id.
	 */
	private static final String KEY_CLIENT_IDENTITY = "client_identity";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Id of this installation: made once, then kept.
	 */
	public static String getClientIdentity(Context context) {
		String id = prefs(context).getString(KEY_CLIENT_IDENTITY, "");
		// An empty stored value counts as missing, so a new UUID is made and saved; later calls
		// return that same id until the app data is cleared.
		if (id.length() == 0) {
			id = Utils.getUUID();
			prefs(context).edit().putString(KEY_CLIENT_IDENTITY, id).commit();
		}
		return id;
	}

	// the telephony ids need READ_PHONE_STATE; without it they are ""
	public static String getImei(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getTelNum(Context context) {
		try {
			return telephony(context).getLine1Number();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSimNum(Context context) {
		try {
			return telephony(context).getSimSerialNumber();
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * Not wrapped in a try, because reading the operator name needs no permission.
	 */
	public static String getNetOperator(Context context) {
		return telephony(context).getNetworkOperatorName();
	}

	public static String getMacAddress(Context context) {
		// Taken from the application context, because a wifi manager obtained from an activity
		// context can leak that activity on older Android versions.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network counts: with no network, or with mobile data active while wifi
		// is idle, the result is false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean getBoolean(String key, boolean defValue, Context context) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(String key, String defValue, Context context) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int loadInt(String key, int defValue, Context context) {
		return prefs(context).getInt(key, defValue);
	}

	public static void saveInt(String key, int value, Context context) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * key is the app version: true until setFirstLaunch(version, false) for that version.
	 */
	public static boolean isFirstLaunch(String version, boolean defValue, Context context) {
		// The version string itself is the preference key, so each version keeps its own flag,
		// e.g. key "2.1" is separate from "2.0"; until one is set, defValue is returned.
		return getBoolean(version, defValue, context);
	}

	public static void setFirstLaunch(String version, boolean value, Context context) {
		putBoolean(version, value, context);
	}

	/**
	 * Keeps the object as json with its class name; read gives it back.
	 */
	public static void saveObject(Context context, String key, Object object) {
		// A null object removes the key, so a later read returns null.
		if (object == null) {
			prefs(context).edit().remove(key).commit();
		} else {
			// A ColumnModel with id 3 and name "a" is stored as
			// "com.vellavik.dwzb.model.ColumnModel:{"id":3,"name":"a"}"; a class name has no
			// colon, so read can split at the first one.
			prefs(context).edit().putString(key, object.getClass().getName() + ":" + new Gson().toJson(object)).commit();
		}
	}

	public static Object read(Context context, String key) {
		String value = prefs(context).getString(key, null);
		if (value == null) {
			return null;
		}
		// The first colon ends the class name, and colons inside the json are untouched; a value
		// with no colon gives i = -1, and substring(0, -1) then throws
		// StringIndexOutOfBoundsException, which is not caught.
		int i = value.indexOf(':');
		try {
			// Class.forName resolves the saved name; a renamed or removed class raises
			// ClassNotFoundException, and null is returned.
			return new Gson().fromJson(value.substring(i + 1), Class.forName(value.substring(0, i)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
