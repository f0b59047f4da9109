/*
 * Answers network questions from the ConnectivityManager. A lazily made singleton reports, through
 * the application instance, whether any network is connected, and a static method names the
 * generation of a mobile link.
 */
package com.vellavik.dwzb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vellavik.dwzb.App;

/**
 * 网络状态检查
 */
public class GuardHelper {

    private static GuardHelper instance;

    public static GuardHelper getInstance() {
        // The helper holds no fields, so any instance behaves the same.
        if (instance == null) {
            instance = new GuardHelper();
        }
        return instance;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 移动网络时返回 2G/3G/4G，WiFi 或无网络时返回空串
     */
    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Wifi and other network types, no network, or a mobile link that is not yet connected all
        // give an empty string.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Every other subtype, including UMTS, HSPA and unknown, counts as 3G; only LTE is 4G,
            // so newer types such as NR also end up here.
            default:
                return "3G";
        }
    }
}
