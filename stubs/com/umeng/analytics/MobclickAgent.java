// Stand-in for Umeng's MobclickAgent (analytics are not rebuilt): takes every call the app makes and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Accepts the app's analytics calls and ignores them, where Umeng's agent records and uploads
 * them.
 */
public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onPause(Context context) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onResume(Context context) {
    }

    public static void setDebugMode(boolean enabled) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
