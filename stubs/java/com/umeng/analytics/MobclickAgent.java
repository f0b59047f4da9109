// Stand-in for Umeng analytics: takes the calls and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method is empty, so no event, page or session is recorded or sent, unlike Umeng's agent.
 */
public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void onEvent(Context context, String eventId) { }

    public static void onPageStart(String page) { }

    public static void onPageEnd(String page) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void openActivityDurationTrack(boolean track) { }

    public static void setDebugMode(boolean debug) { }

    public static void setScenarioType(Context context, EScenarioType type) { }
}
