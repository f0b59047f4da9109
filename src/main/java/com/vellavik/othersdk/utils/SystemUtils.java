/*
 * Static helpers that read device facts from the platform: a local IPv4 address, the build model
 * and OS release, the wifi MAC address and the ANDROID_ID setting. They share no state and need no
 * call order.
 */
package com.vellavik.othersdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Device facts sent with each passport request.
 */
public class SystemUtils {

	/**
	 * IPv4 address of the connection in use (wifi or mobile), "" when there is none.
	 */
	public static String switchConnect(Context ctx) {
		try {
			// Returns the first non-loopback IPv4 address over all interfaces, in the order the
			// system lists them, so IPv6 addresses are skipped and the first match wins whichever
			// interface it is on.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	public static String getMobileOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getMacAddress(Context ctx) {
		WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing wifi service or missing connection info gives "" instead of a null
		// dereference.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? "" : info.getMacAddress();
	}

	public static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
