// Stand-in for Umeng analytics: records the calls in memory and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    /** Each call as "name:argument", in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) { calls.add("onEvent:" + eventId); }

    public static void onPageStart(String page) { calls.add("onPageStart:" + page); }

    public static void onPageEnd(String page) { calls.add("onPageEnd:" + page); }

    public static void onResume(Context context) { calls.add("onResume:" + context.getClass().getSimpleName()); }

    public static void onPause(Context context) { calls.add("onPause:" + context.getClass().getSimpleName()); }

    public static void openActivityDurationTrack(boolean track) { calls.add("openActivityDurationTrack:" + track); }

    public static void setDebugMode(boolean debug) { calls.add("setDebugMode:" + debug); }

    public static void setScenarioType(Context context, EScenarioType type) { calls.add("setScenarioType:" + type); }
}
